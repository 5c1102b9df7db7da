/*
 * Opens Feedback from Settings and sends text, checking the request body that AppServer receives
 * and the outcome dialog. It also checks that closing that dialog finishes Feedback with RESULT_OK
 * and an Intent for Settings. The first test reaches Settings through SettingsTest.openSettings
 * and the others build it directly. AppServer's log of received requests is cleared before a send,
 * so counts cover only this test.
 */
package edu.valtarix.ioptimize.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.Settings;
import edu.valtarix.ioptimize.SettingsTest;
import edu.valtarix.ioptimize.tshua.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/** Feedback from Settings: sent to the app server, or the failure dialog, or the empty-content toast. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest
{
	/** Feedback as Settings' 意见反馈 row starts it (request code 108). */
	private static Feedback open(Settings settings) throws Exception
	{
		settings.findViewById(R.id.settingsShareFeedback).performClick();
		// The activity is started for a result, which is why the Intent is taken from
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Feedback.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Feedback.class, intent).setup().get();
	}

	/** Types the texts, taps 发送 and waits (bounded) for the outcome dialog. */
	private static AlertDialog send(Feedback feedback, String content, String email) throws Exception
	{
		((EditText) feedback.findViewById(R.id.feedbackContentEditText)).setText(content);
		((EditText) feedback.findViewById(R.id.feedbackEmailEditText)).setText(email);
		feedback.findViewById(R.id.feedbackSendButton).performClick();
		// The latest dialog is the ProgressDialog until the outcome's dialog follows it.
		AppStart.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Its button returns RESULT_OK to Settings and closes Feedback. */
	private static void assertReturnsToSettings(AlertDialog dialog, Feedback feedback)
	{
		// The negative button of the outcome dialog is the one that closes Feedback.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(feedback.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
		assertEquals(Settings.class.getName(), shadowOf(feedback).getResultIntent().getComponent().getClassName());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception
	{
		Settings settings = SettingsTest.openSettings();
		AppServer.clearReceived();
		Feedback feedback = open(settings);
		// The content holds < and > so the body can show that they are escaped as &lt; and &gt;
		// inside Suggestion.
		AlertDialog dialog = send(feedback, "车次能再多一些 <请>", "me@example.com");
		assertEquals("您的建议已送达，感谢您的帮助！", shadowOf(dialog).getTitle().toString());
		List<AppServer.Received> received = AppServer.received("responseAction.php");
		// Exactly one request reaches responseAction.php.
		assertEquals(1, received.size());
		String body = received.get(0).body;
		assertTrue(body, body.startsWith("<Request Action=\"Feedback\">"));
		assertTrue(body, body.contains("<Suggestion>车次能再多一些 &lt;请&gt;</Suggestion><ContactInfo>me@example.com</ContactInfo>"));
		assertReturnsToSettings(dialog, feedback);
	}

	@Test
	public void serverDownShowsTheFailureDialog() throws Exception
	{
		AppServer.start();
		// While the server is down, the send fails. The finally block brings the server back for
		// later tests even if an assertion fails.
		AppServer.setDown(true);
		try
		{
			Feedback feedback = open(Robolectric.buildActivity(Settings.class).setup().get());
			AlertDialog dialog = send(feedback, "查询很快", "");
			assertEquals("网络貌似不通啊亲", shadowOf(dialog).getTitle().toString());
			assertReturnsToSettings(dialog, feedback);
		}
		finally
		{
			AppServer.setDown(false);
		}
	}

	/** A send slower than its 5 s timeout: the timeout's dialog (2) stays the only one when the reply (0) follows. */
	@Test
	public void replyAfterTheTimeoutShowsNoSecondDialog() throws Exception
	{
		Feedback feedback = open(Robolectric.buildActivity(Settings.class).setup().get());
		// Both messages are queued before the looper runs, so message 2 is handled before message
		// 0.
		feedback.handler.sendEmptyMessage(2);
		feedback.handler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络貌似不通啊亲", shadowOf(offline).getTitle().toString());
		assertReturnsToSettings(offline, feedback);
	}

	@Test
	public void emptyContentOnlyToasts() throws Exception
	{
		AppServer.start();
		AppServer.clearReceived();
		Feedback feedback = open(Robolectric.buildActivity(Settings.class).setup().get());
		feedback.findViewById(R.id.feedbackSendButton).performClick();
		// The pause gives any background send time to reach the server before the count below; the
		// idle then shows the toast.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("给点意见呗亲……", ShadowToast.getTextOfLatestToast());
		// An empty content shows no dialog at all, not even the progress dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, AppServer.received("responseAction.php").size());
	}
}
