/*
 * Keeps the inputs, the handler and the progress dialog in package fields that the send listener
 * and FeedbackHandler share. onCreate must have run so that they are set before any click.
 * onFeedbackSent sets submitted, which stays true for the life of the activity.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import edu.valtarix.ioptimize.data.UserIdProvider;
import edu.valtarix.ioptimize.tshua.R;

/**
 * Feedback screen: a suggestion and a contact email, sent to the server by FeedbackSendRunnable.
 * Its outcome arrives at handler as message 0, 1 or the 5 s timeout 2.
 */
public class Feedback extends Activity {

	EditText contentInput;
	EditText emailInput;
	UserIdProvider feedbackData;
	FeedbackHandler handler;
	ProgressDialog progressDialog;
	/**
	 * Set once the send has finished, so the timeout message no longer shows its dialog.
	 */
	boolean submitted = false;

	final void onFeedbackSent()
	{
		submitted = true;
	}

/*--Context control----------------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		contentInput = (EditText)findViewById(R.id.feedbackContentEditText);
		emailInput = (EditText)findViewById(R.id.feedbackEmailEditText);
		// The handler is created before the buttons get their listeners, because a send needs it
		// to report its outcome.
		handler = new FeedbackHandler(this);
		feedbackData = new UserIdProvider(this);

		((Button)findViewById(R.id.feedbackReturnButton)).setOnClickListener(new FeedbackSettingsClickListener(this));
		((Button)findViewById(R.id.feedbackSendButton)).setOnClickListener(new FeedbackSendClickListener(this));
	}
}
