/*
 * On click, posts code 10012 with LongPressMap's poiTitle to MainConsole's registered handler.
 * poiTitle is set by GeocodeTask when a lookup for the current pin succeeds. The listener then
 * cancels the dialog and finishes the map, running finishAndCollect afterwards.
 */
package edu.valtarix.ioptimize.maputils;

import android.app.Dialog;
import android.view.View;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class MainConsoleSendListener implements View.OnClickListener
{

	private final Dialog dialog;
	final LongPressMap map;
		MainConsoleSendListener(LongPressMap longpressinst, Dialog obj)
		{
	        map = longpressinst;
			dialog = obj;	
		}
		public final void onClick(View v) 
		{
			HandlerRegistry.sendMessage(MainConsole.class, 10012, map.poiTitle);
	    	dialog.cancel();
	    	map.finish();
	    	ActivityTransition.create(map).finishAndCollect();		
		}
}
