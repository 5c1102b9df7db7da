/*
 * On click, posts code 10013 with the map's poiTitle to the handler registered for MainConsole. It
 * then cancels the dialog, finishes LongPressMap and runs ActivityTransition's finishAndCollect on
 * it.
 */
package edu.valtarix.ioptimize.maputils;

import android.app.Dialog;
import android.view.View;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class MainConsoleAlternateSendListener implements View.OnClickListener 
{

	private final Dialog dialog;
	final LongPressMap map;
	MainConsoleAlternateSendListener(LongPressMap longpressinst, Dialog obj)
	{
        map = longpressinst;
		dialog = obj;
	}
	public final void onClick(View paramView) 
	{
		// The only difference from MainConsoleSendListener is this code, 10013 instead of 10012.
		HandlerRegistry.sendMessage(MainConsole.class, 10013,map.poiTitle);
		dialog.cancel();
		map.finish();
		ActivityTransition.create(map).finishAndCollect();	
	}
}
