package edu.valtarix.ioptimize.interfaces;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Turns send outcomes into dialogs: 0 means delivered, 1 means the send failed, 2 is the
 * five-second timeout queued before sending.
 */
final class FeedbackHandler extends Handler
{
	final Feedback feedback;
	
	FeedbackHandler(Feedback feedback) {
		this.feedback = feedback;
	}
	
	public final void handleMessage(Message message) {
		// A reply (0 or 1) after its timeout has fired shows nothing: the timeout has answered.
		if (message.what != 2 && !hasMessages(2)) {
			return;
		}
		removeMessages(2);
		if (message.what == 0) {
			if ((feedback.progressDialog != null) && feedback.progressDialog.isShowing()) {
				feedback.progressDialog.dismiss();
			}
			AlertDialog ad = new AlertDialog.Builder(feedback)
			.setTitle("您的建议已送达，感谢您的帮助！")
			.setNegativeButton("好的", new FeedbackSuccessDialogListener(this))
			.create();
			ad.show();
		} else if (message.what == 1) {
			if ((feedback.progressDialog != null) && feedback.progressDialog.isShowing()) {
				feedback.progressDialog.dismiss();
			}
			AlertDialog ad = new AlertDialog.Builder(feedback)
			.setTitle("网络貌似不通啊亲")
			.setNegativeButton("好吧", new FeedbackFailureDialogListener(this))
			.create();
			ad.show();
		} else if (message.what == 2) {
			if ((feedback.progressDialog != null) && feedback.progressDialog.isShowing()) {
				feedback.progressDialog.dismiss();
			}
			// A reply handled in time removes the timeout message; it shows a dialog only while
			// submitted is false.
			if (!feedback.submitted) {
				AlertDialog ad = new AlertDialog.Builder(feedback)
				.setTitle("网络貌似不通啊亲")
				.setNegativeButton("好吧", new FeedbackOfflineDialogListener(this))
				.create();
				ad.show();
			}
		}
	}
}
