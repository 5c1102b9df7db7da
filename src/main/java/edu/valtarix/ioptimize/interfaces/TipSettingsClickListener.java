/*
 * Leaves the Tip screen: sets RESULT_OK with an intent naming Settings, finishes the screen, then
 * calls ActivityTransition's finishAndCollect on it.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.Settings;

final class TipSettingsClickListener implements android.view.View.OnClickListener
{
	final Tip tip;
	
	TipSettingsClickListener(Tip tip) {
		this.tip = tip;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(tip, Settings.class);
		
		tip.setResult(Activity.RESULT_OK, intent);
		tip.finish();
		
		edu.valtarix.ioptimize.util.ActivityTransition.create(tip).finishAndCollect();
	}
}
