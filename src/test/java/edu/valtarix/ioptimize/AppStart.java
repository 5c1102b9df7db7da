/*
 * Shared helpers for the Robolectric tests. start() brings up the launcher and one tab,
 * showCurrentTab() attaches a tab's activity, idleUntil() waits for results from worker threads,
 * and find() and texts() walk the view tree. Everything runs on the test thread, so work posted to
 * the main thread only runs when the looper is idled. The run() test joins these steps for one
 * tab, chosen by the tab system property.
 */
package edu.valtarix.ioptimize;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;

import edu.valtarix.ioptimize.tshua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import standin.AppServer;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=AppStart [-Dtab=0|1|2]`. It starts the app
 * server stand-in and the manifest's launcher, then plays the device's part in the tab host:
 * Robolectric's TabHost only records the tabs' Intents, so the current tab's activity is built from its
 * Intent with the host as its parent, its window goes into the tab content and each tab's label into
 * the tab bar. It writes target/start-tab&lt;N&gt;.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	/** Starts the app on the given tab and returns that tab's activity. */
	public static Activity start(int tab) throws Exception
	{
		// The local server has to be running before any screen starts its requests during setup.
		AppServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The launcher class is resolved from the manifest through the package manager, so the
		// test follows whatever activity the manifest marks as launcher.
		String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity host = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();
		TabHost tabHost = find(host.getWindow().getDecorView(), TabHost.class);
		// The current tab has to be set before showCurrentTab(), because that method builds the
		// activity from the current tab's Intent.
		tabHost.setCurrentTab(tab);
		ActivityController<Activity> child = showCurrentTab(host);
		ShadowTabHost tabs = Shadow.extract(tabHost);
		// tabSpecs is a private list of the shadow and is read by reflection; the labels are added
		// in that list's order.
		for (Object spec : (List) ReflectionHelpers.getField(tabs, "tabSpecs"))
		{
			TextView label = new TextView(host);
			label.setText(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorLabel());
			tabHost.getTabWidget().addView(label);
		}
		// The labels have to exist before the widget's current tab is set, so the selected state
		// lands on the right label.
		tabHost.getTabWidget().setCurrentTab(tab);
		// Runs what the new activities posted during setup before the caller inspects them.
		shadowOf(Looper.getMainLooper()).idle();
		return child.get();
	}

	/**
	 * Builds the current tab's activity of the host's TabHost from its Intent, with the host as its
	 * parent, and puts its window into the tab content, as the device does.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> showCurrentTab(Activity host) throws Exception
	{
		TabHost tabHost = find(host.getWindow().getDecorView(), TabHost.class);
		ShadowTabHost tabs = Shadow.extract(tabHost);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getContentAsIntent();
		ActivityController<T> child = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		// The parent is set before create(), so getParent() already returns the host during the
		// child's own lifecycle callbacks.
		shadowOf(child.get()).setParent(host);
		// postCreate(null) means no saved state, as on a first start.
		child.create().start().postCreate(null).resume();
		((ViewGroup) tabHost.findViewById(android.R.id.tabcontent)).addView(child.get().getWindow().getDecorView());
		return child;
	}

	/** Idles the main looper until done holds (worker threads post to it), for at most the given time; whether it holds. */
	public static boolean idleUntil(Callable<Boolean> done, long millis) throws Exception
	{
		// Rounds are 20 ms apart and the condition is checked after every idle, so even a limit of
		// 0 checks it once; 5000 ms gives roughly 250 rounds at most.
		for (long end = System.currentTimeMillis() + millis;; Thread.sleep(20))
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return true;
			if (System.currentTimeMillis() >= end)
				return false;
		}
	}

	/** The map of an activity that shows one. */
	public static AMap mapOf(Activity activity)
	{
		// Throws ClassCastException if the activity is not a FragmentActivity or its R.id.map
		// fragment is not a SupportMapFragment.
		return ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The first view of the given type in the tree, or null. */
	public static <T> T find(View view, Class<T> type)
	{
		// Depth first, with the view itself checked before its children, so the result is the
		// first match in tree order.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Draws the activity's whole window (its host's, when it has one) into a PNG. */
	private static void screenshot(Activity activity, String name) throws Exception
	{
		// A tab activity's window sits inside the host's window, so drawing the host's window
		// captures the tab bar and the tab content together.
		Activity top = activity.getParent() != null ? activity.getParent() : activity;
		View root = top.getWindow().getDecorView();
		// Idling first lets pending work run before the size is read; a width or height of 0 would
		// make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project directory under
		// Maven.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The texts of the views on screen, in tree order. */
	public static String texts(View view)
	{
		StringBuilder all = new StringBuilder();
		// isShown() also checks every ancestor, so text inside a GONE or INVISIBLE parent, such as
		// a hidden row part, is left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	@Test
	public void run() throws Exception
	{
		// The tab defaults to 0 when -Dtab is not given.
		int tab = Integer.parseInt(System.getProperty("tab", "0"));
		Activity shown = start(tab);
		screenshot(shown, "start-tab" + tab);
		// shown is the tab's activity; its parent, set in showCurrentTab(), holds the whole
		// screen, tab bar included.
		System.out.println(texts(shown.getParent().getWindow().getDecorView()));
	}
}
