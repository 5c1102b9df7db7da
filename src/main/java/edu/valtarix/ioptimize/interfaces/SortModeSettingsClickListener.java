/*
 * Settings button on SortModeSelection: sets RESULT_OK with an intent naming Settings, finishes
 * the screen, then calls finishAndCollect. The sort mode is already saved by each mode listener.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.Settings;

final class SortModeSettingsClickListener implements View.OnClickListener
{
	final SortModeSelection selection;
	
	SortModeSettingsClickListener(SortModeSelection selection) {
		this.selection = selection;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(selection, Settings.class);
		
		selection.setResult(Activity.RESULT_OK, intent);
		selection.finish();
		
		edu.valtarix.ioptimize.util.ActivityTransition.create(selection).finishAndCollect();
	}
}
