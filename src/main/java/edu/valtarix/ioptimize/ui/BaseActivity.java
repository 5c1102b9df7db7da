/*
 * Base class for the app's screens. On creation it hides the window title, makes a progress
 * dialog, and adds the activity to HandlerRegistry's pending list. It also registers a
 * BaseActivityHandler under the activity's class name. onStart creates the TitleBar once and
 * publishes it as TitleBar.instance, so subclasses that use titleBar in their own onStart must
 * call super.onStart() first. It also has helpers for the device, the screen and the keyboard, and
 * for converting coordinates.
 */
package edu.valtarix.ioptimize.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.LatLonPoint;

import edu.valtarix.ioptimize.util.ActivityTransition;

public abstract class BaseActivity extends FragmentActivity
{
	protected TitleBar titleBar;
	protected Handler handler;

	public ProgressDialog progressDialog;
	protected boolean busy = false;
	private boolean initialized = false;
	public Context appContext = null;

	/**
	 * Copies the latitude and longitude of a search-API point into a maps-API LatLng.
	 */
	public static LatLng toLatLng(LatLonPoint point)
	{
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static String getDeviceModel()
	{
		// MODEL is a static field of Build, so the new instance only serves to reach it.
		return (new Build()).MODEL;
	}

	protected void onMessage(Message msg)
	{
		switch (msg.what)
		{
		}
	}

	public final void hideTitleButton()
	{
		titleBar.getRightButton().setVisibility(View.GONE);
	}

	public final void setTitleText(String title)
	{
		// The title text goes on the left button, not on a separate label.
		titleBar.getLeftButton().setText(title);
	}

	public final void clearSession()
	{
		ActivityTransition.create(this).finishSimple();
	}

	/**
	 * Throws NameNotFoundException if the package manager cannot find this app's own package.
	 */
	public final int getVersionCode() throws PackageManager.NameNotFoundException
	{
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		return info.versionCode;
	}

	public final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The decor view's window token lets the keyboard close whichever view has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	public final String getDeviceId2()
	{
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public final String getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height comes first, then width: a 1280x720 portrait screen gives "1280.720".
		String size = dm.heightPixels + "." + dm.widthPixels;
		return size;
	}

	@Override
	public void onBackPressed()
	{
		// The default back handling runs first; then ActivityTransition.finishAndCollect() is
		// called.
		super.onBackPressed();

		ActivityTransition transition = ActivityTransition.create(this);
		transition.finishAndCollect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(this);

		// Must run before any content view is set, which subclasses do after super.onCreate().
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String className = getClass().getName();

		handler = new BaseActivityHandler(this);
		// The activity is added to the pending list before its handler is registered.
		HandlerRegistry.pendingMessages.add(this);
		HandlerRegistry.register(className, handler);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Created only once per activity; a later onStart reuses the same bar.
		if (titleBar == null)
			titleBar = new TitleBar(this);

		// Set on every onStart, so the static points at the title bar of whichever activity
		// started most recently.
		TitleBar.instance = titleBar;

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
