/*
 * Click listener that cancels the dialog it was built with; the LongPressMap reference is stored
 * but not read by the click.
 */
package edu.valtarix.ioptimize.maputils;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener
{
	private final Dialog dialog;
	final LongPressMap map;
	DialogCancelListener(LongPressMap longpressmapinst, Dialog obj)
	{
	    map = longpressmapinst;	
		dialog = obj;
	}
	public final void onClick(View paramView) 
	{
		dialog.cancel();
	}
}
