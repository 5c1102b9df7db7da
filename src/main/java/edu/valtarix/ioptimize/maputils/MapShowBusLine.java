/*
 * An activity that draws the bus stations stored in the static busStations list. Each station
 * becomes a marker, and all of them are joined by one polyline in list order. The station at
 * selectedIndex gets its info window opened and the camera centred on it. Callers fill busStations
 * and set selectedIndex before starting the activity, and this code only runs when the check
 * succeeds.
 */
package edu.valtarix.ioptimize.maputils;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.busline.BusStationItem;
import com.map.support.util.check.Utils;

import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MapShowBusLine extends BaseActivity implements
		OnMarkerClickListener {
	private AMap map;
	/**
	 * If this matches no station index, no info window is opened and the camera is not moved.
	 */
	public static int selectedIndex;
	/**
	 * Static, so it is shared by every instance. onCreate clears it first, so it holds only the
	 * markers of the latest screen.
	 */
	private static List<Marker> markers = new ArrayList<Marker>();
	public static ArrayList<BusStationItem> busStations = new ArrayList<BusStationItem>();
	private Polyline routeLine;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_showbusstation);
		// 初始化地图
		if (this.map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (Utils.googlePlayServicesCheck(this, map)) {
				map.setInfoWindowAdapter(new BusLineInfoWindowAdapter(
						MapShowBusLine.this));
				// 添加点击marker监听事件
				map.setOnMarkerClickListener(this);
				List<LatLng> lstLatlng = new ArrayList<LatLng>();
				lstLatlng.clear();
				markers.clear();
				for (int i = 0; i < busStations.size(); i++) {
					BusStationItem busstation = busStations.get(i);
					LatLng latlng = toLatLng(busstation.getmCoord());
					lstLatlng.add(latlng);
					// 将公交站加为marker
					Marker market = map.addMarker(new MarkerOptions()
							.position(latlng)
							.title(busstation.getmName())
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.bus_stop_icon)));
					markers.add(market);
					if (selectedIndex == i) {
						market.showInfoWindow();
						// moveCamera jumps without animation to zoom 14, facing north (bearing 0),
						// with no tilt. lstLatlng.get(i) is the point added just above.
						map.moveCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition.Builder()
										.target(lstLatlng.get(i)).zoom(14).bearing(0).tilt(0)
										.build()));
					}
				}
				// The points are joined in the order of busStations, with a line width of 5. An
				// empty list produces a polyline with no points.
				routeLine = map.addPolyline(new PolylineOptions()
						.addAll(lstLatlng)
						.color(getResources().getColor(R.color.businfo)).width(5));
			}
		}
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}
	protected void onPause() {
		super.onPause();
	}

}
