/*
 * Map screen that draws one blue polyline through CampusLocations' route points and adds a pink
 * marker for each campus location. It then moves the camera to a fixed view centred on the
 * library. onStart, running after BaseActivity's, sets the title bar's title to route info, hides
 * its right button, and turns its left button into a back button. Finishing also calls
 * ActivityTransition.finishAndCollect().
 */
package edu.valtarix.ioptimize.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import edu.valtarix.ioptimize.EmptyInfoWindowAdapter;
import edu.valtarix.ioptimize.data.NamedLocation;
import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.util.CampusLocations;
import edu.valtarix.ioptimize.tshua.R;

import java.util.List;

public class IMMapActivity extends BaseActivity implements OnMarkerClickListener {

	/**
	 * Stays null if the fragment has no map yet; then nothing is drawn and no listener is set.
	 */
	private AMap map;
	private Polyline routeLine;
	/**
	 * Shared default view: library at the centre, zoom 14, bearing 70 degrees, tilt 0 for a
	 * straight-down view.
	 */
	static final CameraPosition defaultCamera = new CameraPosition.Builder() .target(CampusLocations.library).zoom(14.0f) .bearing(70) .tilt(0) .build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_immap);
		// Any exception while setting up the map, including a missing fragment, is printed and the
		// screen stays open.
		try {
			if (map == null) {
				map = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				if (map != null) {
					// The info window adapter and the marker listener are set before any markers
					// are added.
					map.setInfoWindowAdapter(new EmptyInfoWindowAdapter(this));

					 map.setOnMarkerClickListener(this);			
					 // The points are joined in the order given, and the line is drawn 5 pixels
					 // wide.
					 routeLine = map.addPolyline(new PolylineOptions().add(
					CampusLocations .routePoint00,
					CampusLocations.   routePoint02,
					CampusLocations  .routePoint03,
					CampusLocations  .routePoint04,
					CampusLocations  .routePoint05,
					CampusLocations  .routePoint06,
					CampusLocations  .routePoint07,
					CampusLocations  .routePoint08,
					CampusLocations  .routePoint09,
					CampusLocations  .routePoint10,
					CampusLocations  .routePoint11,
					CampusLocations  .routePoint12,
					CampusLocations. routePoint13,
					CampusLocations.  routePoint14,
					CampusLocations.  routePoint15,
					CampusLocations.  routePoint16,
					CampusLocations.  routePoint17,
					CampusLocations.  routePoint18,
					CampusLocations.  routePoint19,
					CampusLocations.  routePoint20,
					CampusLocations.  routePoint21,
					CampusLocations.  routePoint22,
					CampusLocations.  routePoint23,
					CampusLocations.  routePoint24,
					CampusLocations.  routePoint25,
					CampusLocations.  routePoint26,
					CampusLocations.  routePoint27,
					CampusLocations.  routePoint28,
					CampusLocations.  routePoint29,
					CampusLocations.  routePoint30,
					CampusLocations.  routePoint31,
					CampusLocations.  routePoint32,
					CampusLocations.  routePoint33,
					CampusLocations.  routePoint34,
					CampusLocations.  routePoint35,
					CampusLocations.  routePoint36,
					CampusLocations.  routePoint37,
					CampusLocations.  routePoint38,
					CampusLocations.  routePoint39,
					CampusLocations.  routePoint40,
					CampusLocations.  routePoint41,
					CampusLocations.  routePoint42,
					CampusLocations.  routePoint43,
					CampusLocations.  routePoint44,
					CampusLocations.  routePoint45,
					CampusLocations.  routePoint46,
					CampusLocations.  routePoint47,
					CampusLocations.  routePoint48,
					CampusLocations.  routePoint49,
					CampusLocations.  routePoint50,
					CampusLocations.  routePoint51,
					CampusLocations.  routePoint52,
					CampusLocations.  routePoint53,
					CampusLocations.  routePoint54,
					CampusLocations.  routePoint55,
					CampusLocations.  routePoint56,
					CampusLocations.  routePoint57,
					CampusLocations.  routePoint58,
					CampusLocations.  routePoint59,
					CampusLocations.  routePoint60,
					CampusLocations.  routePoint61,
					CampusLocations.  routePoint62,
					CampusLocations.  routePoint63,
					CampusLocations.  routePoint64,
					CampusLocations.  routePoint65,
					CampusLocations.  routePoint66,
					CampusLocations.  routePoint67,
					CampusLocations.  routePoint68
											).color(Color.BLUE) .width(5)
											);

					//add markers to map
					for (final NamedLocation mark : (List<NamedLocation>) CampusLocations
							.getCampusMarkers()) {
						// Each marker uses the location's name as its title, an empty snippet and
						// the pink ball icon.
						map.addMarker(new MarkerOptions()
								.position(mark.getLatLng())
								.title(mark.getName())
								.snippet("")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.ball_pink)));
					}

					// move the camera only once the map is ready
					if (com.mapsupport.util.ready.check.MapChecker.checkReady(this, map)) {
						// The default camera is applied only when the check returns true;
						// otherwise the map keeps its starting view.
						map.moveCamera(CameraUpdateFactory	.newCameraPosition(defaultCamera));
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves a marker click to the map's default handling.
		return false;
	}


	@Override
    protected void onStart()
    {
    		super.onStart();

		 // Must follow super.onStart(), because BaseActivity creates titleBar there.
		 titleBar.setTitle("线路信息");
		 titleBar.getRightButton().setVisibility(View.GONE);
		 titleBar.getLeftButton().setText("返回");
		 // The left button closes this screen through the listener built with this activity.
		 titleBar.getLeftButton().setOnClickListener(new FinishMapClickListener(this));
    }

	@Override
	public void finish() {
		// After the normal finish, ActivityTransition.finishAndCollect() runs for this activity.
		super.finish();
		
		ActivityTransition transition = ActivityTransition.create(this);
		transition.finishAndCollect();
	}


}
