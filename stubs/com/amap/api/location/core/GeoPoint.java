// Stand-in for the location SDK's GeoPoint: a point in micro-degrees, which nothing here reads back.
package com.amap.api.location.core;

public final class GeoPoint
{
	public GeoPoint(int latitudeE6, int longitudeE6)
	{
	}
}
