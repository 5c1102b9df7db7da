/*
 * Drives the main console through AppStart.start(0) under Robolectric and checks what it shows and
 * what it starts. It covers the tab screen, a location fix injected through LocationManagerProxy,
 * the mode flipper, the frequent places, the edit buttons and the Intents the search button sends
 * to POIMatch or RouteList. Each test starts a fresh launcher, but the fix lives in
 * LocationManagerProxy's static state, so the @After hook clears it. Dialogs and later fixes
 * arrive through the main looper, so tests idle it, directly or through AppStart.idleUntil with a
 * bound in milliseconds, before asserting.
 */
package edu.valtarix.ioptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.amap.api.location.LocationManagerProxy;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.interfaces.POIMatch;
import edu.valtarix.ioptimize.interfaces.RouteList;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main console, as the start shows it (tab 0 of the launcher). */
@RunWith(RobolectricTestRunner.class)
public class MainConsoleTest
{
	@After
	public void forgetFix() throws Exception
	{
		// Without this, a fix set by one test would still be reported to the console of the next
		// test, since setLocation is a static call.
		LocationManagerProxy.clearLocation();
	}

	@Test
	public void startShowsTheMainConsoleInTheFirstOfThreeTabs() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		// The console is hosted as a tab, so the parent's decor view holds the whole screen
		// including the tab labels. AppStart.texts puts a newline after each text, which is why
		// the three tab labels end the string.
		String screen = AppStart.texts(console.getParent().getWindow().getDecorView());
		assertTrue(screen, screen.contains("常用地点") && screen.contains("搜索"));
		assertTrue(screen, screen.endsWith("路线查询\n线站查询\n实时公交\n"));
	}

	@Test
	public void fixShowsItsAccuracyAndAFixInAnotherCityOffersToSwitch() throws Exception
	{
		LocationManagerProxy.setLocation(31.2390, 121.4905, 37.8f);
		MainConsole console = (MainConsole) AppStart.start(0);
		// The accuracy 37.8 shows as "37米", so the fraction is dropped rather than rounded to 38.
		assertEquals("37米", ((Button) console.findViewById(R.id.mapButton)).getText().toString());
		// The dialog offering to switch to 上海 appears only after the looper has delivered the fix,
		// so the test idles for up to 5000 ms until one exists; idleUntil's false result would
		// fail the assertion.
		assertTrue(AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS定位到你目前在上海，是否切换城市？", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void pausedConsoleGetsNoFixUntilItResumes() throws Exception
	{
		LocationManagerProxy.setLocation(39.9999, 116.3160);
		MainConsole console = (MainConsole) AppStart.start(0);
		Instrumentation instrumentation = new Instrumentation();
		// While paused, the console must not take the second fix, so after idling startLatitude
		// still holds the first fix's 39.9999; delta 0 demands that exact value.
		instrumentation.callActivityOnPause(console);
		LocationManagerProxy.setLocation(40.0060, 116.3239);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.9999, console.startLatitude, 0);
		// After the resume and another idle, the second fix's 40.0060 reaches startLatitude.
		instrumentation.callActivityOnResume(console);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40.0060, console.startLatitude, 0);
	}

	@Test
	public void modeButtonsSwitchTheInput() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		console.simpleButton.performClick();
		// The simple mode shows flipper child 0 and the traditional mode shows child 1; the
		// traditional mode is the mode that the search Intent later reports as 1.
		assertEquals(0, console.modeFlipper.getDisplayedChild());
		console.traditionalButton.performClick();
		assertEquals(1, console.modeFlipper.getDisplayedChild());
	}

	@Test
	public void frequentPlacesOfTheCityFillTheFocusedField() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		// The history adapter is filled with the frequent places of the start city, and for 北京 the
		// first one is 清华大学.
		MapPoint first = console.historyAdapter.getPointInfo(0);
		assertEquals("清华大学", first.getName());
		// Robolectric's activity reports as focused what the test says is.
		console.traditionalEndEdit.requestFocus();
		shadowOf(console).setCurrentFocus(console.traditionalEndEdit);
		// The item click writes the place name into the field that the activity reports as
		// focused, here the end field rather than the start field.
		console.historyListView.performItemClick(null, 0, 0);
		assertEquals("清华大学", console.traditionalEndEdit.getText().toString());
	}

	@Test
	public void beijingFrequentPlacesEachCarryTheirOwnAddressAndPlace() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		// 北京 has seven places. Entries 3 and 6 are checked by name, detail and coordinates to
		// 1e-9, so each row keeps its own data and not its neighbour's.
		assertEquals(7, console.historyAdapter.getCount());
		MapPoint wangfujing = console.historyAdapter.getPointInfo(3);
		assertEquals("王府井 王府井大街", wangfujing.getName() + " " + wangfujing.getDetail());
		MapPoint nest = console.historyAdapter.getPointInfo(6);
		assertEquals("国家体育场（鸟巢）", nest.getName());
		assertEquals(39.992871, nest.getLatitude(), 1e-9);
		assertEquals(116.396477, nest.getLongitude(), 1e-9);
	}

	@Test
	public void swapAndClearButtonsEditTheFields() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		console.traditionalStartEdit.setText("西单");
		console.traditionalEndEdit.setText("天安门");
		// turnOver exchanges the texts of the two traditional fields.
		console.findViewById(R.id.turnOver).performClick();
		assertEquals("天安门", console.traditionalStartEdit.getText().toString());
		assertEquals("西单", console.traditionalEndEdit.getText().toString());
		console.findViewById(R.id.clearButtonTraditionalStart).performClick();
		console.findViewById(R.id.clearButtonTraditionalEnd).performClick();
		console.simpleEditText.setText("西单");
		console.findViewById(R.id.clearButtonSimple).performClick();
		// Each clear button empties only its own field, and joining the three texts checks all of
		// them with one assertion.
		assertEquals("", console.traditionalStartEdit.getText().toString() + console.traditionalEndEdit.getText()
				+ console.simpleEditText.getText());
	}

	@Test
	public void searchNeedsADestinationThenStartsPlaceMatching() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		console.findViewById(R.id.searchButton).performClick();
		// With no destination, search only shows a toast and starts nothing, so the next started
		// activity is null.
		assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(console).getNextStartedActivity());

		console.traditionalStartEdit.setText("西单");
		console.traditionalEndEdit.setText("天安门");
		console.findViewById(R.id.searchButton).performClick();
		// Place names go to POIMatch for matching. HasStartPoint is false because a start was
		// typed, and the city 北京 and the traditional mode 1 travel as extras.
		Intent intent = shadowOf(console).getNextStartedActivityForResult().intent;
		assertEquals(POIMatch.class.getName(), intent.getComponent().getClassName());
		assertEquals("西单", intent.getStringExtra("Start"));
		assertEquals("天安门", intent.getStringExtra("End"));
		assertFalse(intent.getBooleanExtra("HasStartPoint", true));
		assertEquals("北京", intent.getStringExtra("edu.valtarix.ioptimize.CURRENTCITY"));
		assertEquals(1, intent.getIntExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE", -1));
	}

	@Test
	public void typedCoordinatesReachTheRouteListInDegrees() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		// Text of the form "@lat@lng", in millionths of a degree, skips POIMatch and goes straight
		// to RouteList: 39948200 / 1,000,000 = 39.9482 and 116373000 / 1,000,000 = 116.373.
		console.traditionalStartEdit.setText("@39948200@116373000");
		console.traditionalEndEdit.setText("@39992871@116396477");
		console.findViewById(R.id.searchButton).performClick();
		Intent intent = shadowOf(console).getNextStartedActivityForResult().intent;
		assertEquals(RouteList.class.getName(), intent.getComponent().getClassName());
		assertEquals(39.9482, intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLATITUDE", 0), 1e-9);
		assertEquals(116.373, intent.getDoubleExtra("edu.valtarix.ioptimize.STARTLONGITUDE", 0), 1e-9);
		assertEquals(39.992871, intent.getDoubleExtra("edu.valtarix.ioptimize.ENDLATITUDE", 0), 1e-9);
		assertEquals(116.396477, intent.getDoubleExtra("edu.valtarix.ioptimize.ENDLONGITUDE", 0), 1e-9);
	}

	@Test
	public void versionCheckOffersNoUpdateWithoutANewerVersion() throws Exception
	{
		AppStart.start(0);
		// The server's seeded version is not newer, so no update dialog appears within 3000 ms and
		// idleUntil returns false.
		assertFalse(AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
	}
}
