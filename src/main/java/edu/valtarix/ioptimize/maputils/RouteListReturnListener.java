/*
 * Makes LongPressMap return to RouteList: sets a result of -1 (Activity.RESULT_OK) with an Intent
 * naming RouteList, finishes the map, then runs ActivityTransition's finishAndCollect on it.
 */
package edu.valtarix.ioptimize.maputils;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.interfaces.RouteList;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class RouteListReturnListener implements View.OnClickListener 
{
	final LongPressMap map;
	RouteListReturnListener(LongPressMap outerinst)
	{
		map = outerinst;
	}

	public final void onClick(View paramView) 
	{
		Intent localIntent = new Intent();
		localIntent.setClass(map, RouteList.class);
		map.setResult(-1, localIntent);
		map.finish();
		ActivityTransition.create(map).finishAndCollect();		
	}

}
