/*
 * Checks self-update against AppServer, which the @Before hook sets to offer version 2 and the
 * @After hook resets to version 1. Each test first declares, through Robolectric's package
 * manager, which package and signature the downloaded archive will have. startUpdate then presses
 * 立即更新, and the test waits for a notification, a started activity or a toast while the download
 * thread runs. The target file is deleted beforehand, so whether it exists afterwards reflects
 * only this test's download.
 */
package edu.valtarix.ioptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.prirotec.lib.update.UpdateDownloader;

import edu.valtarix.ioptimize.tshua.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/**
 * Self-update from the main console's version check: 立即更新 downloads the server's file with a progress
 * notification, and the install is asked for only when the file is this package with the same signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	/**
	 * The signature of the installed app; a matching archive reuses it, and a mismatching one gets
	 * a different value.
	 */
	private static final Signature INSTALLED = new Signature("30820101aa");
	private Application app;
	private File download;

	@Before
	public void newerVersionOnTheServer() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		AppServer.start();
		AppServer.setVersion(2, "修复若干问题");
		// The path where the download writes version 2. Deleting it first makes download.exists()
		// meaningful in the tests below.
		download = new File(Environment.getExternalStorageDirectory() + "/yygjDownLoad/", "tshua-2.apk");
		download.delete();
		// The device's part: the installed app's signatures.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { INSTALLED };
	}

	@After
	public void serverVersionAsSeeded() throws Exception
	{
		// AppServer's version is shared by all tests, and MainConsoleTest expects no newer
		// version, so the seeded version 1 is restored.
		AppServer.setVersion(1, "当前已是最新版本");
	}

	private NotificationManager notifications()
	{
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The device's package parser, for the file the download will write. */
	private void archiveIs(String packageName, Signature signature)
	{
		PackageInfo archive = new PackageInfo();
		archive.packageName = packageName;
		archive.signatures = new Signature[] { signature };
		// The info is registered under the download's absolute path, so a lookup of the written
		// file by that path sees this package and signature.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), archive);
	}

	/** From the start: the update dialog and 立即更新, which starts the download. */
	private void startUpdate() throws Exception
	{
		AppStart.start(0);
		// The dialog's title and message come from the setVersion call in setup; pressing its
		// positive button starts the download.
		AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void matchingPackageIsOfferedForInstall() throws Exception
	{
		archiveIs(app.getPackageName(), INSTALLED);
		startUpdate();
		// The progress notification is posted under id 90000 and uses the notification_download
		// layout.
		Notification progress = shadowOf(notifications()).getNotification(90000);
		assertEquals(R.layout.notification_download, progress.contentView.getLayoutId());
		// The install is started from the application context, so the application's shadow records
		// it rather than an activity's shadow.
		assertTrue(AppStart.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30000));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(download), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void signatureMismatchIsRefused() throws Exception
	{
		archiveIs(app.getPackageName(), new Signature("30820101bb"));
		startUpdate();
		// The download thread clears its notification when it ends.
		AppStart.idleUntil(() -> !UpdateDownloader.downloading && shadowOf(notifications()).getNotification(90000) == null, 30000);
		shadowOf(Looper.getMainLooper()).idle();
		// With a mismatching signature, the file is kept but no install activity is started.
		assertTrue(download.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void downloadThatLosesTheNetworkSaysSo() throws Exception
	{
		archiveIs(app.getPackageName(), INSTALLED);
		// With no active network the download fails: a toast appears, no file is left and no
		// install is started.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startUpdate();
		assertTrue(AppStart.idleUntil(() -> "下载失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertFalse(download.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
