/*
 * Settings button on the Feedback screen. It takes the same exit steps as the Feedback dialog
 * listeners: RESULT_OK with a Settings intent, finish, then finishAndCollect.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.Settings;

final class FeedbackSettingsClickListener implements android.view.View.OnClickListener
{
	final Feedback feedback;
	
	FeedbackSettingsClickListener(Feedback feedback) {
		this.feedback = feedback;
	}
	
	public final void onClick(View view) {
		Intent intent = new Intent(feedback, Settings.class);
		
		feedback.setResult(Activity.RESULT_OK, intent);
		feedback.finish();
		
		edu.valtarix.ioptimize.util.ActivityTransition.create(feedback).finishAndCollect();
	}
}
