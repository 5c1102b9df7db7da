// Stand-in for the map SDK's Polyline: the points it was drawn with.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline
{
	private final AMap map;
	private final List<LatLng> points;

	public Polyline(AMap map, PolylineOptions options)
	{
		this.map = map;
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.points));
	}

	public void remove()
	{
		map.removePolyline(this);
	}

	public List<LatLng> getPoints()
	{
		return points;
	}
}
