/*
 * Back button for Help. It names Settings in the result intent when fromAction equals the SETTINGS
 * action string, and names MainConsole for any other value.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.Settings;

final class HelpNavigationClickListener implements android.view.View.OnClickListener
{
	final Help help;
	
	HelpNavigationClickListener(Help help) {
		this.help = help;
	}

	public final void onClick(View view) {
		// Calling equals on the constant means a null fromAction takes the MainConsole branch
		// instead of throwing.
		if ("edu.valtarix.ioptimize.SETTINGS".equals(help.fromAction)) {
			Intent intent = new Intent(help, Settings.class);
			help.setResult(Activity.RESULT_OK, intent);
			help.finish();
		} else {
			Intent intent = new Intent(help, MainConsole.class);
			help.setResult(Activity.RESULT_OK, intent);
			help.finish();
		}
	}
}
