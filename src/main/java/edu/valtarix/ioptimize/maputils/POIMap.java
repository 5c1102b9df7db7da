/*
 * An activity that shows favorite places on a map. The places come from the MyApp application
 * object, and the route and start-stop data are loaded only when the intent extra "hasResult" is
 * true. In that case every favorite is drawn as a pink marker, and otherwise no markers are drawn.
 * The location source is enabled, but all location callbacks are empty. finish also runs the
 * ActivityTransition helper.
 */
package edu.valtarix.ioptimize.maputils;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.map.support.util.check.Utils;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class POIMap extends BaseActivity implements OnInfoWindowClickListener, OnMarkerClickListener,
		LocationSource, AMapLocationListener {
	
	private AMap map;
	/* 高德定位sdk */
	private LocationManagerProxy locationManager;

	private Button returnButton;
	private Intent intent;
	private boolean hasResult;
	private List routePoints = null;
	private List poiItems = null;
	/**
	 * Read from "indexOfStartStop", defaulting to 0, and only when hasResult is true.
	 */
	private int startStopIndex;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poimap);
		if (this.map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			final boolean googlePlayServicesAvailable = Utils.googlePlayServicesCheck(this, map);
			if (googlePlayServicesAvailable) {
				locationManager = LocationManagerProxy.getInstance(this);
				map.setLocationSource(this);
				map.setMyLocationEnabled(true);
				map.setInfoWindowAdapter(new POIInfoWindowAdapter(this));
				map.setOnMarkerClickListener(this);
				map.setOnInfoWindowClickListener(this);
			}
		}

		this.intent = getIntent();
		// The extra defaults to false, so an intent without it shows no markers.
		this.hasResult = intent.getBooleanExtra("hasResult", false);

		if (this.hasResult) {
			this.startStopIndex = intent.getIntExtra("indexOfStartStop", 0);
			MyApp globalVar = (MyApp) getApplication();
			this.routePoints = new ArrayList();
			this.routePoints = globalVar.getRecent();
			this.poiItems = globalVar.getFavorites();
		} else {
			MyApp globalVar = (MyApp) getApplication();
			this.poiItems = globalVar.getFavorites();
		}

		// initViews has to run before the listener is set, because it assigns returnButton.
		// Swapping the order would call setOnClickListener on null.
		initViews();

		this.returnButton.setOnClickListener(new POIReturnListener(this));
		showPoiMarkers();
	}

	private void initViews() {
		this.returnButton = (Button) findViewById(R.id.poiMapReturnButton);
		
		if (this.hasResult) {
			List<GeoPoint> GeoPoints = new ArrayList<GeoPoint>();
			GeoPoint point;
			// Coordinates are converted to whole microdegrees, so 31.2304 becomes 31230400. The
			// cast truncates anything past six decimals.
			for (int i = 0; i < this.routePoints.size(); i++) {
				point = new GeoPoint(
						(int) (((MapPoint) this.routePoints.get(i)).getLatitude() * 1000000.0D),
						(int) (((MapPoint) this.routePoints.get(i)).getLongitude() * 1000000.0D));

				GeoPoints.add(point);
			}

			// The first favorite is appended last. With hasResult true, this needs the favorites
			// list to hold at least one item, or get(0) throws.
			point = new GeoPoint((int) (((MapPoint) this.poiItems.get(0)).getLatitude() * 1000000.0D), (int) (((MapPoint) this.poiItems
					.get(0)).getLongitude() * 1000000.0D));

			GeoPoints.add(point);
		}
	}
	private void showPoiMarkers() {
		if (this.hasResult) {
			// An unchecked cast of the raw list. showInfoWindow is called on each marker in list
			// order, using the name as the title and the detail as the snippet.
			for (MapPoint poi : (List<MapPoint>) poiItems) {
				map.addMarker(
						new MarkerOptions()
								.position(
										new LatLng(poi.getLatitude(), poi
												.getLongitude())).title(poi.getName())
								.snippet(poi.getDetail())
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.ball_pink)))
						.showInfoWindow();

			}
		}
	}

	protected void onPause() {
		super.onPause();
		// deactivate is empty, so pausing stops no location updates.
		deactivate();
	}

	public void activate(OnLocationChangedListener arg0) {
		
	}

	public void deactivate() {
		
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amaplocation) {
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false does not consume the click, so the map's default handling still runs.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {		
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after the activity has already been marked finishing by super.finish().
		ActivityTransition.create(this).finishAndCollect();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
