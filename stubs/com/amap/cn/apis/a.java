// Stand-in for the map SDK's route overlay: draws a transit Route on the AMap stand-in as one
// polyline per step (bus steps through their shape points, walks as straight lines) plus start
// and end markers. b() removes what it drew; a() draws. A null map draws nothing.
package com.amap.cn.apis;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.BusSegment;
import com.amap.api.search.route.Route;
import com.amap.api.search.route.Segment;

import java.util.ArrayList;
import java.util.List;

public class a
{
	private final AMap map;
	private final Route route;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();

	public a(Context context, AMap map, Route route)
	{
		this.map = map;
		this.route = route;
	}

	/** Draws the route. */
	public void a()
	{
		if (map == null || route == null || route.getStepCount() == 0)
		{
			return;
		}
		for (int i = 0; i < route.getStepCount(); i++)
		{
			Segment step = route.getStep(i);
			PolylineOptions options = new PolylineOptions();
			if (step instanceof BusSegment)
			{
				for (LatLonPoint shape : ((BusSegment) step).getShapes())
				{
					options.add(new LatLng(shape.getLatitude() / 1e6, shape.getLongitude() / 1e6));
				}
				options.color(Color.BLUE).width(8);
			}
			else
			{
				options.add(toLatLng(step.getStart()), toLatLng(step.getEnd())).color(Color.GRAY).width(5);
			}
			polylines.add(map.addPolyline(options));
		}
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(route.getStep(0).getStart())).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(route.getStep(route.getStepCount() - 1).getEnd()))
				.title("终点")));
	}

	/** Removes what a() drew. */
	public void b()
	{
		for (Marker marker : markers)
		{
			marker.remove();
		}
		for (Polyline polyline : polylines)
		{
			polyline.remove();
		}
		markers.clear();
		polylines.clear();
	}

	private static LatLng toLatLng(LatLonPoint point)
	{
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
