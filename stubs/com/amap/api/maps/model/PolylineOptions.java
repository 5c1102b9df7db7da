// Stand-in for the map SDK's PolylineOptions: a builder of points, colour and width.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10;

	public PolylineOptions add(LatLng... latLngs)
	{
		for (LatLng point : latLngs)
		{
			points.add(point);
		}
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> latLngs)
	{
		for (LatLng point : latLngs)
		{
			points.add(point);
		}
		return this;
	}

	public PolylineOptions color(int color)
	{
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width)
	{
		this.width = width;
		return this;
	}
}
