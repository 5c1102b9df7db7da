/*
 * An activity that shows a map with one pink marker at the coordinates, name and address passed in
 * the starting Intent. A long press puts down a single draggable marker labelled with its
 * coordinates and starts a background GeocodeTask for that point. A tap on an info window opens a
 * dialog at the bottom of the screen with three buttons, and each button's listener gets this
 * activity and the dialog. The map listeners are registered only when the check in onCreate
 * succeeds, and every location callback is left empty.
 */
package edu.valtarix.ioptimize.maputils;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.geocoder.Geocoder;
import com.map.support.util.check.Utils;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LongPressMap extends BaseActivity implements OnInfoWindowClickListener, OnMapLongClickListener,
		OnMarkerClickListener, LocationSource, AMapLocationListener {
	
	/**
	 * Set once in onCreate. The long-press, marker and info-window listeners are attached to it
	 * only when the check returns true.
	 */
	private AMap map;
	/* 高德定位sdk */
	private LocationManagerProxy locationManager;

	private Button returnButton;
	private Intent intent;
	private double lat;
	private double lng;
	private String poiName;
	private String poiAddress;
	private boolean hasPoints;
	/**
	 * Raw lists that are cast to MapPoint on each read. They are only read inside the hasPoints
	 * branch of onCreate.
	 */
	private List points = null;
	private List endPoints = null;
	Geocoder geocoder;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poimap);
		if (this.map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
			// If this returns false, none of the listeners below are registered, so long presses
			// and info-window taps do nothing. The intent marker is still added further down.
			final boolean googlePlayServicesAvailable = Utils.googlePlayServicesCheck(this, map);
			if (googlePlayServicesAvailable) {
				locationManager = LocationManagerProxy.getInstance(this);
				map.setLocationSource(this);
				map.setMyLocationEnabled(true);
				map.setInfoWindowAdapter(new LongPressInfoWindowAdapter(this));
				map.setOnMarkerClickListener(this);
				map.setOnInfoWindowClickListener(this);
				map.setOnMapLongClickListener(this);
			}
		}
		geocoder = new Geocoder(this);
		
		
		this.intent = getIntent();
		// A missing extra falls back to 0, so without "la" and "ln" the marker lands at latitude
		// 0, longitude 0.
		this.lat = intent.getDoubleExtra("la", 0);
		this.lng = intent.getDoubleExtra("ln", 0);
		this.poiName = intent.getStringExtra("name");
		this.poiAddress = intent.getStringExtra("address");
		// poiTitle starts out as the name taken from the intent.
		this.poiTitle = this.poiName;

		this.returnButton = (Button) findViewById(R.id.poiMapReturnButton);
		

		if (this.hasPoints) {
			List<GeoPoint> GeoPoints = new ArrayList<GeoPoint>();
			GeoPoint point;
			for (int i = 0; i < points.size(); i++) {
				// GeoPoint takes whole microdegrees, so a latitude of 39.9087 becomes 39908700.
				// The int cast truncates any digits past the sixth decimal place.
				point = new GeoPoint((int) (((MapPoint) points.get(i)).getLatitude() * 1E6),
						(int) (((MapPoint) points.get(i)).getLongitude() * 1E6));
				GeoPoints.add(point);
			}

			// The first entry of endPoints is appended after all the route points. This branch
			// needs endPoints to hold at least one item.
			point = new GeoPoint((int) (((MapPoint) this.endPoints.get(0)).getLatitude() * 1E6),
					(int) (((MapPoint) this.endPoints.get(0)).getLongitude() * 1E6));
			GeoPoints.add(point);
		}

		this.returnButton.setOnClickListener(new RouteListReturnListener(this));
		// Calling showInfoWindow on the returned marker opens its window right away, using the
		// intent's name as the title and the address as the snippet.
		map.addMarker(
				new MarkerOptions()
						.position(new LatLng(lat, lng))
						.title(poiName)
						.snippet(poiAddress)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ball_pink))).showInfoWindow();
	}

	/**
	 * Built during instance initialization, before onCreate runs, with a reference to this
	 * activity.
	 */
	Handler geocodeHandler = new LongPressMapHandler(this);

	protected void onPause() {
		super.onPause();
		// deactivate is empty here, so pausing stops no location updates.
		deactivate();
	}

	public void activate(OnLocationChangedListener arg0) {
	}

	public void onLocationChanged(Location location) {
	}

	/**
	 * 定位成功后回调函数
	 */
	public void onLocationChanged(AMapLocation amaplocation) {
	}

	public void deactivate() {
	}

	/* 用户长按地图时放置标记 */
	public void onMapLongClick(LatLng latlng) {
		// 原有标记存在时，清除上一次的标记
		if (longPressMarker != null) {
			// Only one long-press marker exists at a time. The previous one is removed before the
			// new one is stored in longPressMarker.
			longPressMarker.remove();
		}

		// 在地图上设置标记
		longPressMarker = map.addMarker(
				new MarkerOptions()
						.position(latlng)
						.title("放置的大头针")
						.snippet(
								"经度:" + String.format("%.5f", latlng.longitude) + " 纬度:"
										+ String.format("%.5f", latlng.latitude))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ball_pink))
						.draggable(true));

		// The snippet uses String.format with "%.5f", which rounds to five decimals (116.397128
		// becomes "116.39713"). It follows the default locale, so the decimal separator can be a
		// comma.
		longPressMarker.showInfoWindow();// 显示信息窗口

		// 在新线程中处理长按位置
		double lati = latlng.latitude;
		// This local lng hides the field of the same name, so the field keeps the value from the
		// intent.
		double lng = latlng.longitude;
		// Each long press starts a new thread with the activity and the pressed coordinates.
		// Earlier threads are not stopped here, so quick repeated presses can leave several
		// running at once.
		Runnable reverseGeoThread = new GeocodeTask(this, lati, lng);
		Thread thA = new Thread(reverseGeoThread);
		thA.start();

	}

	Marker longPressMarker;
	String poiTitle;

	/**
	 * Returning false does not consume the click, so the map's default marker handling still runs.
	 */
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public void onInfoWindowClick(Marker marker) {
		// A new Dialog is built on every info-window tap.
		Dialog dia_tmp = new Dialog(LongPressMap.this, R.style.myDialog);
		dia_tmp.requestWindowFeature(Window.FEATURE_NO_TITLE); // 这个代码表示无标题

		dia_tmp.setContentView(R.layout.popup_view);

		Window window = dia_tmp.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		wl.gravity = Gravity.BOTTOM;
		// 设置显示动画
		wl.windowAnimations = R.style.PopupAnimation;
		window.setAttributes(wl);

		dia_tmp.findViewById(R.id.tv_appname_dialog);
		Button btn_ok_dia = (Button) dia_tmp.findViewById(R.id.bt1);
		Button btn_cancel_dia = (Button) dia_tmp.findViewById(R.id.bt2);
		Button btn_config_dia = (Button) dia_tmp.findViewById(R.id.bt4);

		// Each button listener gets both the activity and the dialog.
		btn_ok_dia.setOnClickListener(new MainConsoleSendListener(this, dia_tmp));
		btn_cancel_dia.setOnClickListener(new DialogCancelListener(this, dia_tmp));
		btn_config_dia.setOnClickListener(new MainConsoleAlternateSendListener(this, dia_tmp));
		// A touch outside the dialog does not dismiss it, so it closes through its buttons or the
		// back key.
		dia_tmp.setCanceledOnTouchOutside(false);
		dia_tmp.show();
		
	}

	/**
	 * The provider callbacks are empty.
	 */
	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
}
