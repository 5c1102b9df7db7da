// Stand-in for the location SDK's GeoPoint: a point in micro-degrees.
package com.amap.api.location.core;

public final class GeoPoint
{
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6)
	{
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
