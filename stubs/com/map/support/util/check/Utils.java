// Stand-in for the map support library's check that the map can be used: true when the map exists.
package com.map.support.util.check;

import android.app.Activity;

import com.amap.api.maps.AMap;

public final class Utils
{
	public static boolean googlePlayServicesCheck(Activity activity, AMap map)
	{
		return map != null;
	}
}
