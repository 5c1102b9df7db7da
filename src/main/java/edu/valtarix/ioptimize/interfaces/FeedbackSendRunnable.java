/*
 * Background part of a feedback send. It reads the content and email fields and sends them through
 * ServerReporter with the user id. It then calls onFeedbackSent and posts 0 on success or 1 on
 * failure to Feedback's handler.
 */
package edu.valtarix.ioptimize.interfaces;

import android.os.Message;

import edu.valtarix.ioptimize.route.ServerReporter;

final class FeedbackSendRunnable implements Runnable
{
	final FeedbackSendClickListener sendListener;
	
	FeedbackSendRunnable(FeedbackSendClickListener sendListener) {
		this.sendListener = sendListener;
	}

	public final void run() {
		String content = sendListener.feedback.contentInput.getText().toString();
		String email = null;
		
		// An empty email field is sent as the literal four-letter string "null", not as a null
		// reference.
		if (sendListener.feedback.emailInput.getText().length() == 0) {
			email = "null";
		} else {
			email = sendListener.feedback.emailInput.getText().toString();
		}
		
		ServerReporter reporter = new ServerReporter(sendListener.feedback, sendListener.feedback.feedbackData.getUserId());
		
		boolean success = reporter.sendFeedback(content, email);
		sendListener.feedback.onFeedbackSent();
		
		if (success) {
			sendListener.feedback.handler.sendMessage(Message.obtain(sendListener.feedback.handler, 0));
		} else {
			sendListener.feedback.handler.sendMessage(Message.obtain(sendListener.feedback.handler, 1));
		}
	}
}
