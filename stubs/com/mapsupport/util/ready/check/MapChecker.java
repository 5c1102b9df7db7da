// Stand-in for the map support library's readiness check: true when the map exists.
package com.mapsupport.util.ready.check;

import android.app.Activity;

import com.amap.api.maps.AMap;

public final class MapChecker
{
	public static boolean checkReady(Activity activity, AMap map)
	{
		return map != null;
	}
}
