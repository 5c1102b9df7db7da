/*
 * Reaches Settings the way a user does, from the live-bus tab through a line's info tab and its
 * settings button. It then checks the Settings rows: share starts a chooser around a plain-text
 * send, and about leads to About and then to IntroActivtiy. next and openSettings are public and
 * static so that FeedbackTest can reuse the same path.
 */
package edu.valtarix.ioptimize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import edu.valtarix.ioptimize.interfaces.About;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.IntroActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings (更多) as the live-bus screen's settings button opens it, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/** Waits (bounded) for the next started activity, running the main looper meanwhile. */
	public static Intent next(Activity activity) throws Exception
	{
		// The wait's result is ignored. If nothing starts within 30000 ms, getNextStartedActivity
		// yields null and the caller's assertion on the Intent fails.
		AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 30000);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** From the start: 实时公交 → the first line → its 文字 tab → 设置. */
	public static Settings openSettings() throws Exception
	{
		Activity live = AppStart.start(2);
		ListView lines = (ListView) live.findViewById(R.id.lv_ssgongjiao);
		// Tapping row 0 of the line list starts IMInfoTab for that line.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		Intent tab = next(live);
		// Only the tab host is built from the Intent; showCurrentTab then builds the activity of
		// its current tab, which is the screen with the settings button.
		Activity infoTab = Robolectric.buildActivity(edu.valtarix.ioptimize.ui.IMInfoTab.class, tab).setup().get();
		assertEquals(edu.valtarix.ioptimize.ui.IMInfoTab.class.getName(), tab.getComponent().getClassName());
		ActivityController<Activity> line = AppStart.showCurrentTab(infoTab);
		Activity info = line.get();
		info.findViewById(R.id.imlsi_bt_settings).performClick();
		Intent settings = next(info);
		// Ends the line screen's bus timer, which would otherwise tick on into later tests.
		line.pause().stop().destroy();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		// Settings is built fresh from the Intent the info screen started, so callers get a live
		// activity that has already run setup.
		return Robolectric.buildActivity(Settings.class, settings).setup().get();
	}

	@Test
	public void shareAndAboutRows() throws Exception
	{
		Settings settings = openSettings();
		// The labels appear in view order, each followed by a newline.
		assertEquals("返回\n更多\n意见反馈\n关于\n分享\n", AppStart.texts(settings.getWindow().getDecorView()));
		settings.findViewById(R.id.tv_share).performClick();
		Intent chooser = next(settings);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send Intent in EXTRA_INTENT, which carries the plain text 分享.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("分享", send.getStringExtra(Intent.EXTRA_TEXT));
		settings.findViewById(R.id.settingsShareAbout).performClick();
		Intent intent = next(settings);
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		about.findViewById(R.id.aboutIntroTextView).performClick();
		Intent intro = next(about);
		assertEquals(IntroActivtiy.class.getName(), intro.getComponent().getClassName());
		IntroActivtiy introActivity = Robolectric.buildActivity(IntroActivtiy.class, intro).setup().get();
		assertEquals("返回\n产品介绍\n", AppStart.texts(introActivity.getWindow().getDecorView()));
	}
}
