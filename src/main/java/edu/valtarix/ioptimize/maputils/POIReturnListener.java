/*
 * On click, makes POIMap return to RouteList: sets an Intent naming RouteList as the result with
 * code -1, the value of Activity.RESULT_OK, then finishes.
 */
package edu.valtarix.ioptimize.maputils;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.interfaces.RouteList;

final class POIReturnListener implements View.OnClickListener 
{
	final POIMap map;
	POIReturnListener(POIMap poimap)
	{
		map = poimap;
	}
	public final void onClick(View paramView) 
	{
		Intent localIntent = new Intent();
		localIntent.setClass(map, RouteList.class);
		map.setResult(-1, localIntent);
		map.finish();
	}
}
