/*
 * Send button for Feedback. It refuses empty content with a toast; otherwise it arms a timeout,
 * shows a progress dialog and runs FeedbackSendRunnable on a new thread.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class FeedbackSendClickListener implements View.OnClickListener
{
	final Feedback feedback;
	
	FeedbackSendClickListener(Feedback feedback) {
		this.feedback = feedback;
	}
	
	public final void onClick(View view) {
		if (feedback.contentInput.getText().length() == 0) {
			Toast.makeText(feedback, "给点意见呗亲……", Toast.LENGTH_SHORT).show();
		} else {
			// Timeout message 2 fires after 5000 ms. FeedbackHandler answers either this message
			// or the reply, whichever comes first.
			feedback.handler.sendMessageDelayed(Message.obtain(feedback.handler, 2), 5 * 1000);
			feedback.progressDialog = ProgressDialog.show(feedback, null, "正在发送您的建议", false, false);
			Thread thread = new Thread(new FeedbackSendRunnable(this));
			thread.start();
		}
	}
}
