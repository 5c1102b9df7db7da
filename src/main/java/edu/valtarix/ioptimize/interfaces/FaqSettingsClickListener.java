/*
 * Leaves the Faq screen: sets RESULT_OK with an intent naming Settings, finishes the screen, then
 * calls ActivityTransition's finishAndCollect on it after finish.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.Settings;

final class FaqSettingsClickListener implements android.view.View.OnClickListener
{
	final Faq faq;
	
	FaqSettingsClickListener(Faq faq) {
		this.faq = faq;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(faq, Settings.class);
		
		faq.setResult(Activity.RESULT_OK, intent);
		faq.finish();
		
		edu.valtarix.ioptimize.util.ActivityTransition.create(faq).finishAndCollect();
	}
}
