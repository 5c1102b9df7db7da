// Stand-in for the map SDK's PolylineOptions: a builder of points; nothing is drawn, so colour and width are not kept.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();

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
		return this;
	}

	public PolylineOptions width(float width)
	{
		return this;
	}
}
