/*
 * Button on the timeout dialog that FeedbackHandler shows for message 2 while submitted is false.
 * It sets RESULT_OK with a Settings intent, finishes Feedback, then calls finishAndCollect.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.Settings;

final class FeedbackOfflineDialogListener implements DialogInterface.OnClickListener
{
	final FeedbackHandler handler;
	
	FeedbackOfflineDialogListener(FeedbackHandler handler) {
		this.handler = handler;
	}
		
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(handler.feedback, Settings.class);
		
		handler.feedback.setResult(Activity.RESULT_OK, intent);
		handler.feedback.finish();
		
		edu.valtarix.ioptimize.util.ActivityTransition.create(handler.feedback).finishAndCollect();
	}
}
