/*
 * Tests the line and station search tab from the search text to a line's stops and map. search()
 * starts tab 1 and submits the text, open() taps a result row by its text and returns the Intent
 * started for a result, and each test builds the screens from those Intents itself. beijing() sets
 * the default city, clears that city's history and resets the static MainConsole.isAlgorithmSelf
 * before every test; the offline test sets it to true and loads the route data first.
 */
package edu.valtarix.ioptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.amap.api.maps.AMap;

import edu.valtarix.ioptimize.interfaces.LineStationInformation;
import edu.valtarix.ioptimize.maputils.MapShowBusLine;
import edu.valtarix.ioptimize.route.RoutePlannerTest;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 线站查询 tab on the bus-search stand-in: a stop name → its lines → a line's stops → its map. */
@RunWith(RobolectricTestRunner.class)
public class LineStationTest
{
	@Before
	public void beijing()
	{
		Context app = RuntimeEnvironment.getApplication();
		// The history preferences are named after the city, so clearing historiesLineStation_北京
		// empties the history of the city set just before.
		app.getSharedPreferences("UserDefaults", Context.MODE_PRIVATE).edit().putString("theDefaultCityName", "北京").commit();
		app.getSharedPreferences("historiesLineStation_北京", Context.MODE_PRIVATE).edit().clear().commit();
		// A static field keeps its value from one test to the next, so it is reset here.
		MainConsole.isAlgorithmSelf = false;
	}

	/** Starts the tab, types the text and taps 搜索 (the search runs on a worker thread). */
	private static LineStation search(String text) throws Exception
	{
		final LineStation station = (LineStation) AppStart.start(1);
		station.searchInput.requestFocus();
		station.searchInput.setText(text);
		station.searchButton.performClick();
		return station;
	}

	/** Taps the result row with the given name; returns the Intent started for a result. */
	private static Intent open(final LineStation station, String name) throws Exception
	{
		// Rows appear after the worker thread's reply; flipper child 1 is the result list.
		assertTrue(AppStart.idleUntil(() -> station.poiList.getChildCount() > 0, 10000));
		assertEquals(1, station.flipper.getDisplayedChild());
		// Only rows currently laid out are children, and a row matches when all its shown text,
		// trimmed, equals the name.
		for (int row = 0; row < station.poiList.getChildCount(); row++)
			if (AppStart.texts(station.poiList.getChildAt(row)).trim().equals(name))
				station.poiList.performItemClick(station.poiList.getChildAt(row), row, row);
		// The returned Intent is removed from the recorded starts, so a later call sees only newer
		// ones.
		return shadowOf(station).getNextStartedActivityForResult().intent;
	}

	@Test
	public void stopNameToLinesToStopsInOrderToMap() throws Exception
	{
		LineStation station = search("清华西门");
		assertTrue(AppStart.idleUntil(() -> station.poiList.getChildCount() > 0, 10000));
		String lines = AppStart.texts(station.poiList);
		// texts() ends each text with a line break, so "清华大学校车\n" matches only a row whose text is
		// exactly that name.
		assertTrue(lines, lines.contains("清华大学校车\n") && lines.contains("331路(颐和园新建宫门--国家体育场)\n"));

		Intent opened = open(station, "清华大学校车");
		assertEquals(LineStationInformation.class.getName(), opened.getComponent().getClassName());
		LineStationInformation info = Robolectric.buildActivity(LineStationInformation.class, opened).setup().get();
		ListView stops = info.findViewById(R.id.lineStationInformationListView);
		assertTrue(AppStart.idleUntil(() -> stops.getChildCount() > 0, 10000));
		String shown = AppStart.texts(info.getWindow().getDecorView());
		// The screen is expected to read as back button, title, line name, first and last bus
		// times, then numbered stops.
		assertTrue(shown, shown.startsWith("返回\n线路信息\n清华大学校车\n首班车时间 7:10末班车时间 18:00\n1.清华西门\n2.西湖游泳池\n3.问询接待处\n"));
		assertEquals(19, stops.getAdapter().getCount());

		// The third row's map icon: every stop a marker, the line drawn through them, the camera on it.
		stops.getChildAt(2).findViewById(R.id.iv_showMap_lineinformation).performClick();
		Intent mapIntent = shadowOf(info).getNextStartedActivity();
		MapShowBusLine mapScreen = Robolectric.buildActivity(MapShowBusLine.class, mapIntent).setup().get();
		AMap map = AppStart.mapOf(mapScreen);
		assertEquals(19, map.getMarkers().size());
		assertEquals(1, map.getPolylines().size());
		assertEquals(19, map.getPolylines().get(0).getPoints().size());
		assertEquals("问询接待处", map.getShownInfoWindowMarker().getTitle());
		assertEquals(map.getShownInfoWindowMarker().getPosition(), map.getCameraPosition().target);

		// Back: RESULT_OK, and the tab shows its history again with the line in it.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// Robolectric does not deliver results by itself, so the result is handed back to the tab,
		// as the device would do.
		shadowOf(station).receiveResult(opened, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, station.flipper.getDisplayedChild());
		// After the result, the tab is back on its history side, which now holds the line.
		assertEquals("清华大学校车\n", AppStart.texts(station.historyList));
	}

	@Test
	public void searchedLinesAreInTheHistoryNextTime() throws Exception
	{
		// Two lines opened in turn; the history is expected newest first, so 清华大学校车 comes before
		// 22路.
		open(search("西单"), "22路(五道口--天安门西)");
		open(search("清华西门"), "清华大学校车");
		LineStation next = (LineStation) AppStart.start(1);
		assertEquals(0, next.flipper.getDisplayedChild());
		assertEquals("清华大学校车\n22路(五道口--天安门西)\n", AppStart.texts(next.historyList));

		// A history row opens its line again, by the line's id.
		next.historyList.performItemClick(next.historyList.getChildAt(1), 1, 1);
		Intent opened = shadowOf(next).getNextStartedActivityForResult().intent;
		assertEquals(0, opened.getIntExtra("edu.valtarix.ioptimize.LINESTATION_TYPE", -1));
		assertEquals("bj22", opened.getStringExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY"));
	}

	@Test
	public void nameMatchingNothingSaysSo() throws Exception
	{
		LineStation station = search("没有这个站");
		assertTrue(AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("暂无返回,请尝试其他关键词", ShadowToast.getTextOfLatestToast());
		// The search dialog has to be closed even when nothing is found.
		assertFalse(station.searchDialog.isShowing());
		assertEquals(0, station.poiList.getChildCount());
	}

	@Test
	public void stationPointShowsTheLinesThroughIt() throws Exception
	{
		// Loads the offline route data that the 德胜门 station and the 27路 line come from.
		RoutePlannerTest.load(RuntimeEnvironment.getApplication());
		// Type 1 with id 10 opens a station, not a line, so the list shows the lines through it.
		Intent opened = new Intent(RuntimeEnvironment.getApplication(), LineStationInformation.class).putExtra("edu.valtarix.ioptimize.LINESTATION_NAME", "德胜门")
				.putExtra("edu.valtarix.ioptimize.LINESTATION_TYPE", 1).putExtra("edu.valtarix.ioptimize.LINESTATION_IDENTIFY", 10);
		LineStationInformation info = Robolectric.buildActivity(LineStationInformation.class, opened).setup().get();
		ListView lines = info.findViewById(R.id.lineStationInformationListView);
		assertTrue(AppStart.idleUntil(() -> lines.getChildCount() > 0, 10000));
		// Each line is listed once per direction, so 27路 and 345路 each give two rows.
		assertEquals("返回\n站点信息\n德胜门\n1.27路(白石桥东-鼓楼)\n2.27路(鼓楼-白石桥东)\n3.345路(北沙滩桥-德胜门)\n4.345路(德胜门-北沙滩桥)\n",
				AppStart.texts(info.getWindow().getDecorView()));
	}

	/** With the offline data, a typed line name lists the lines; one opens with its stops in order. */
	@Test
	public void offlineLineShowsItsStops() throws Exception
	{
		RoutePlannerTest.load(RuntimeEnvironment.getApplication());
		MainConsole.isAlgorithmSelf = true;
		LineStation station = (LineStation) AppStart.start(1);
		// No tap on 搜索: with the offline data, typing alone is expected to fill the result list,
		// which open() waits for.
		station.searchInput.setText("27");
		Intent opened = open(station, "27路(白石桥东-鼓楼)");
		LineStationInformation info = Robolectric.buildActivity(LineStationInformation.class, opened).setup().get();
		String shown = AppStart.texts(info.getWindow().getDecorView());
		// The stops must end the screen in route order, from 白石桥东 to 鼓楼.
		assertTrue(shown, shown.endsWith("\n1.白石桥东\n2.动物园\n3.西直门外\n4.新街口豁口\n5.德胜门\n6.鼓楼\n"));
	}
}
