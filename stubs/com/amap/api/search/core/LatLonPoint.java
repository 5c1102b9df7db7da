// Stand-in for the search SDK's LatLonPoint: a plain point (degrees, or micro-degrees in route shapes).
package com.amap.api.search.core;

public final class LatLonPoint
{
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}
}
