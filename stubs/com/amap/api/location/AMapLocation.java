// Stand-in for the location SDK's AMapLocation: an android.location.Location from the device stand-in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location
{
	public AMapLocation(String provider)
	{
		super(provider);
	}
}
