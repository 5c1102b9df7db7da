/*
 * Follows the route query from the main console through POIMatch and RouteList to RouteInformation
 * and POIMap, using the places and lines the map and search layer returns. Each screen is built by
 * hand from the Intent the previous one started. Background work is awaited with
 * AppStart.idleUntil on a state the activity exposes: the progress dialog's visibility,
 * queryFinished or planTime. The file also ranks built RouteSearchResult objects with the three
 * sort comparators, checks RouteSearcher's finished flag, and runs RouteList over the offline
 * engine that RoutePlannerTest.load prepares.
 */
package edu.valtarix.ioptimize.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.maputils.POIMap;
import edu.valtarix.ioptimize.maputils.RouteInformation;
import edu.valtarix.ioptimize.route.HistoryStore;
import edu.valtarix.ioptimize.route.RoutePlannerTest;
import edu.valtarix.ioptimize.route.RouteSearcher;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.RouteTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The route query: main console → POIMatch → RouteList → RouteTab/RouteInformation and
 * POIMap, on the AMap stand-in's places and lines, and RouteList over the offline engine.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteQueryTest
{
	/**
	 * The prefix of the extra keys that RouteList reads.
	 */
	private static final String P = "edu.valtarix.ioptimize.";

	private static String texts(Activity activity)
	{
		return AppStart.texts(activity.getWindow().getDecorView());
	}

	private static AlertDialog dialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a dialog button; the dialog hands the click on through the looper. */
	private static void click(int button)
	{
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the fields of the console's mode and presses search; returns the POIMatch it starts, its lookups done. */
	private static POIMatch search(Activity console, String start, String end) throws Exception
	{
		// A null start selects the simple mode, which has only a destination field; otherwise both
		// traditional fields are filled.
		if (start == null)
		{
			console.findViewById(R.id.simpleButton).performClick();
			((EditText) console.findViewById(R.id.mEditTextSimple)).setText(end);
		}
		else
		{
			console.findViewById(R.id.traditionalButton).performClick();
			((EditText) console.findViewById(R.id.mEditTextTraditionalStart)).setText(start);
			((EditText) console.findViewById(R.id.mEditTextTraditionalEnd)).setText(end);
		}
		console.findViewById(R.id.searchButton).performClick();
		Intent intent = shadowOf(console).getNextStartedActivityForResult().intent;
		final POIMatch match = Robolectric.buildActivity(POIMatch.class, intent).setup().get();
		// The matching is done once POIMatch hides its progress dialog, which is bounded at 10000
		// ms.
		assertTrue(AppStart.idleUntil(() -> !match.searchProgressDialog.isShowing(), 10000));
		return match;
	}

	/** Builds the RouteList the activity started, with its search done. */
	private static RouteList routeListFrom(Activity sender) throws Exception
	{
		return routeList(shadowOf(sender).getNextStartedActivityForResult().intent);
	}

	private static RouteList routeList(Intent intent) throws Exception
	{
		final RouteList list = Robolectric.buildActivity(RouteList.class, intent).setup().get();
		assertTrue(AppStart.idleUntil(() -> list.queryFinished, 10000));
		return list;
	}

	/** The Intent POIMatch sends to RouteList for two places. */
	private static Intent routeIntent(String from, double fromLat, double fromLng, String to, double toLat,
			double toLng, boolean algorithmSelf)
	{
		// The Intent mirrors the one POIMatch sends. ISALGORITHMSELF is true only in the
		// offline-engine test, and the mode is always the traditional 1.
		return new Intent(RuntimeEnvironment.getApplication(), RouteList.class).putExtra(P + "STARTNAME", from)
				.putExtra(P + "STARTADDRESS", from).putExtra(P + "STARTLATITUDE", fromLat)
				.putExtra(P + "STARTLONGITUDE", fromLng).putExtra(P + "ENDNAME", to).putExtra(P + "ENDADDRESS", to)
				.putExtra(P + "ENDLATITUDE", toLat).putExtra(P + "ENDLONGITUDE", toLng)
				.putExtra(P + "SENDFROM", P + "POIMATCH").putExtra(P + "ISALGORITHMSELF", algorithmSelf)
				.putExtra(P + "MAINCONSOLEMODE", 1);
	}

	/** The row-th row of the section-th section of the list. */
	private static View row(RouteList list, int section, int row)
	{
		// Each child of resultLayout is a section. Row 0 of a section is its start/end header, and
		// plans follow from row 1.
		return ((ViewGroup) list.resultLayout.getChildAt(section)).getChildAt(row);
	}

	/**
	 * Taps a plan row and shows the RouteTab it starts, with RouteInformation built from the tab's
	 * Intent in the tab content, as the device does for a tab host; returns RouteInformation.
	 */
	private static RouteInformation openPlan(RouteList list, int section, int row) throws Exception
	{
		row(list, section, row).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity tab = Robolectric.buildActivity(RouteTab.class, intent).setup().get();
		// RouteTab is only the host; showCurrentTab builds RouteInformation from the tab's Intent,
		// and the idle lets its map and steps settle.
		RouteInformation info = AppStart.<RouteInformation>showCurrentTab(tab).get();
		shadowOf(Looper.getMainLooper()).idle();
		return info;
	}

	private static String sortTo(RouteList list, int which)
	{
		list.findViewById(R.id.routeListSortButton).performClick();
		shadowOf(dialog()).clickOnItem(which);
		// The returned text is the list after the re-sort, so callers compare orders directly.
		return AppStart.texts(list.resultLayout);
	}

	@Test
	public void traditionalSearchFromTheConsoleReachesTheDetailsAndTheMaps() throws Exception
	{
		MainConsole console = (MainConsole) AppStart.start(0);
		POIMatch match = search(console, "清华大学图书馆", "五道口");
		// POIMatch lists the candidates for each field, and the first candidate of each becomes
		// startPoint and endPoint.
		assertTrue(texts(match), texts(match).contains("请确认出发地\n清华大学图书馆\n清华大学校内\n请确认目的地\n五道口\n成府路\n五道口(公交站)"));
		assertEquals("清华大学图书馆", match.startPoint.getName());
		assertEquals("五道口", match.endPoint.getName());

		match.findViewById(R.id.titleBarRightButton).performClick();
		RouteList list = routeListFrom(match);
		// Each station row shows a letter, the station, its direction and distance from the start,
		// the line and the stop count.
		assertTrue(texts(list), texts(list).contains("起点：清华大学图书馆\n终点：五道口\nA. 图书馆站\n北0米\n清华大学校车\n10站\n"
				+ "B. 清华西门站\n西南961米\n331路\n3站\n"));
		// The query saves both places in the history of 北京 with the newest first, so the end comes
		// before the start.
		List cached = new HistoryStore(console).getSearchHistory("北京");
		assertEquals("五道口", ((MapPoint) cached.get(0)).getName());
		assertEquals("清华大学图书馆", ((MapPoint) cached.get(1)).getName());

		// The first plan row: its steps, collapsed then expanded, and its own route on the map.
		RouteInformation info = openPlan(list, 0, 1);
		assertTrue(texts(info), texts(info).contains("起点：清华大学图书馆\n终点：五道口\n直达，共10站，路程约3.4公里\n清华大学校车\n"
				+ "步行约30米到图书馆站上车\n……\n10.清华东门，下车\n下车后步行723米抵达目的地"));
		// The two taps expand the collapsed ride so that every stop from 1 to 10 is listed.
		info.findViewById(10000).performClick();
		info.findViewById(2).performClick();
		assertTrue(texts(info), texts(info).contains("上车\n1.清华西北门\n2.近春园\n"));
		assertTrue(texts(info).contains("\n9.清华南门\n10.清华东门，下车\n"));
		AMap map = AppStart.mapOf(info);
		// Polyline 1 carries the ride: 11 points, the boarding stop and the 10 stops after it,
		// starting at the library's latitude 40.006004.
		assertEquals(3, map.getPolylines().size());
		List<LatLng> ride = map.getPolylines().get(1).getPoints();
		assertEquals(11, ride.size());
		assertEquals(40.006004, ride.get(0).latitude, 1e-6);
		info.findViewById(R.id.routeInformationReturnButton).performClick();
		assertTrue(info.isFinishing());

		// The section header: the start and the end as markers.
		row(list, 0, 0).performClick();
		Activity poiMap = Robolectric.buildActivity(POIMap.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		List<String> markers = new ArrayList<String>();
		for (Marker marker : AppStart.mapOf(poiMap).getMarkers())
			markers.add(marker.getTitle() + " " + marker.getPosition());
		// Positions print through LatLng's toString, so the expected strings carry its "lat/lng:"
		// format.
		assertEquals(Arrays.asList("清华大学图书馆 lat/lng: (40.006004,116.323953)", "五道口 lat/lng: (39.9925,116.338)"),
				markers);

		// Back to the console, which ends its search on the result.
		list.findViewById(R.id.routeListReturnButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		match.findViewById(R.id.titleBarLeftButton).performClick();
		// isSearching is set to true through reflection so that the delivered result from POIMatch
		// is what turns it back off.
		ReflectionHelpers.setField(console, "isSearching", true);
		shadowOf(console).receiveResult(match.getIntent(), shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
		assertFalse((Boolean) ReflectionHelpers.getField(console, "isSearching"));
	}

	@Test
	public void simpleModeWithAFixReachesTheSameList() throws Exception
	{
		Activity console = AppStart.start(0);
		// The fix is set after the start, and the idle delivers it to the running console.
		LocationManagerProxy.setLocation(40.006004, 116.323953);
		shadowOf(Looper.getMainLooper()).idle();
		POIMatch match;
		try
		{
			match = search(console, null, "五道口");
		}
		finally
		{
			// The fix is static state, so it is cleared even when the search fails.
			LocationManagerProxy.clearLocation();
		}
		// In simple mode with a fix, POIMatch has a start point, and the list labels it 当前位置.
		assertTrue(match.hasStartPoint);
		assertEquals("五道口", match.endPoint.getName());
		match.findViewById(R.id.titleBarRightButton).performClick();
		RouteList list = routeListFrom(match);
		assertTrue(texts(list), texts(list).contains("起点：当前位置\n终点：五道口\nA. 图书馆站\n北0米\n清华大学校车\n10站\n"
				+ "B. 清华西门站\n西南961米\n331路\n3站\n"));
	}

	@Test
	public void sortDialogReordersByEachMode() throws Exception
	{
		RouteList list = routeList(routeIntent("清华大学图书馆", 40.006004, 116.323953, "五道口", 39.9925, 116.338, false));
		String byStation = "A. 图书馆站\n北0米\n清华大学校车\n10站\nB. 清华西门站\n西南961米\n331路\n3站\n";
		assertEquals(byStation, AppStart.texts(list.resultLayout));
		// Item 1 (换乘少) groups the plans under 直达 and orders them by lines and stops, so 331路 with
		// 3 stops comes before the 10-stop line.
		assertEquals("直达\n331路\n3站\n清华大学校车\n10站\n", sortTo(list, 1));
		// Item 1 is stored as 2 under 排序方法, so the stored value is not the item's index.
		assertEquals(2, list.getSharedPreferences("UserDefaults", 0).getInt("排序方法", 0));
		assertEquals(byStation, sortTo(list, 2));
		assertEquals(byStation, sortTo(list, 0));
		list.findViewById(R.id.routeListSortButton).performClick();
		// The mode in use, 按推荐 after the last sort, carries the √ mark.
		assertEquals("[按推荐 √, 换乘少, 站数少]", Arrays.toString(shadowOf(dialog()).getItems()));
	}

	private static RouteSearchResult plan(String station, int walk, int segments, int stops, int distance)
	{
		RouteSearchResult plan = new RouteSearchResult();
		plan.setStartPoint(new MapPoint(station, PointType.PointTypeBusstation));
		plan.setWalkDistance(walk);
		// The copies only set getRoutes().size(), the number of lines; the stop count goes in
		// transferCount, as order prints it.
		plan.setRoutes(new ArrayList(Collections.nCopies(segments, new StationInfo())));
		plan.setTransferCount(stops);
		plan.setDistance(distance);
		return plan;
	}

	private static String order(Comparator comparator, RouteSearchResult... plans)
	{
		List<RouteSearchResult> list = new ArrayList<RouteSearchResult>(Arrays.asList(plans));
		Collections.sort(list, comparator);
		StringBuilder all = new StringBuilder();
		for (RouteSearchResult plan : list)
			all.append(plan.getStartPoint().getName()).append(plan.getWalkDistance()).append('/')
					.append(plan.getRoutes().size()).append('/').append(plan.getTransferCount()).append(' ');
		// Each plan prints as station, walk, "/", lines, "/", stops, for example 甲900/1/3.
		return all.toString().trim();
	}

	@Test
	public void eachSortOrderRanksByItsKeys()
	{
		// Three plans share station 甲 and differ in walk, lines and stops; 乙 walks 0 m on one
		// line.
		RouteSearchResult shortWalkTwoLines = plan("甲", 100, 2, 5, 0);
		RouteSearchResult longWalkOneLine = plan("甲", 900, 1, 9, 0);
		RouteSearchResult fewStops = plan("甲", 900, 1, 3, 0);
		RouteSearchResult otherStation = plan("乙", 0, 1, 4, 0);
		// 按推荐: station, then walking cost before lines and stops.
		assertEquals("乙0/1/4 甲100/2/5 甲900/1/3 甲900/1/9", order(new RouteTypeOrder(null),
				longWalkOneLine, shortWalkTwoLines, otherStation, fewStops));
		// 站数少: station, then lines and stops before walking.
		assertEquals("乙0/1/4 甲900/1/3 甲900/1/9 甲100/2/5", order(new RouteNameOrder(null),
				longWalkOneLine, shortWalkTwoLines, otherStation, fewStops));
		// 换乘少: lines, stops and walking, whatever the station.
		assertEquals("甲900/1/3 乙0/1/4 甲900/1/9 甲100/2/5", order(new RouteCountOrder(null),
				longWalkOneLine, shortWalkTwoLines, fewStops, otherStation));
	}

	@Test
	public void unknownDestinationShowsNotFoundAndReturnsToTheConsole() throws Exception
	{
		Activity console = AppStart.start(0);
		POIMatch match = search(console, "清华大学", "火星基地");
		// A destination with no candidate gives this dialog, and its negative button sends
		// POIMatch back to MainConsole with RESULT_OK.
		assertEquals("没有找到目的地", shadowOf(dialog()).getTitle());
		assertEquals("请检查目的地是否正确", shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(match.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(match).getResultCode());
		assertEquals(MainConsole.class.getName(), shadowOf(match).getResultIntent().getComponent().getClassName());
	}

	@Test
	public void placesNoLineServesShowTheNoRouteDialogs() throws Exception
	{
		// 北京大学 has no stop within walking range: 圆明园 is 1901 m away, 天安门 far.
		RouteList list = routeList(routeIntent("北京大学", 39.9923, 116.306, "圆明园", 40.0083, 116.2982, false));
		// The two places are 1901 m apart, so walking is suggested. The neutral button opens
		// POIMap with hasResult false.
		assertEquals("找不到可行方案", shadowOf(dialog()).getTitle());
		assertEquals("出发地距离目的地只有1901米\n建议您步行前往，健康又环保", shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_NEUTRAL);
		Intent map = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(POIMap.class.getName(), map.getComponent().getClassName());
		assertFalse(map.getBooleanExtra("hasResult", true));

		// A far destination with no plan shows the other message, and the negative button finishes
		// RouteList with RESULT_OK.
		list = routeList(routeIntent("北京大学", 39.9923, 116.306, "天安门", 39.907959, 116.397459, false));
		assertEquals("请检查出发地/目的地\n及当前城市是否正确", shadowOf(dialog()).getMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void onlineSearcherEndsEachSearch() throws Exception
	{
		MapPoint library = new MapPoint("清华大学图书馆", 40.006004, 116.323953);
		MapPoint wudaokou = new MapPoint("五道口", 39.9925, 116.338);
		final RouteSearcher searcher = new RouteSearcher(RuntimeEnvironment.getApplication());
		// The first search is awaited until the searcher reports it finished.
		searcher.search(library, wudaokou);
		assertTrue(AppStart.idleUntil(() -> searcher.isFinished(), 10000));
		// A second search is finished only once its own plans are in.
		searcher.search(library, wudaokou);
		// Right after the second search starts, either it is not finished yet or it already holds
		// its own two stations, so a finished flag left over from the first search cannot pass.
		assertTrue(!searcher.isFinished() || searcher.getPlan().getStations().size() == 2);
		assertTrue(AppStart.idleUntil(() -> searcher.isFinished(), 10000));
		assertEquals(2, searcher.getPlan().getStations().size());
		// A query that throws (here: no context to keep its routes in) ends with no plans.
		final RouteSearcher failing = new RouteSearcher(null);
		failing.search(library, wudaokou);
		assertTrue(AppStart.idleUntil(() -> failing.isFinished(), 10000));
		// The failing query still finishes, leaving an empty station list.
		assertEquals(0, failing.getPlan().getStations().size());
	}

	@Test
	public void offlineEngineListsItsPlansAndTheirLegStops() throws Exception
	{
		// Loads the offline engine's data into the application before RouteList asks it for plans.
		RoutePlannerTest.load(RuntimeEnvironment.getApplication());

		RouteList list = routeList(routeIntent("起点", 39.9425, 116.3255, "终点", 39.9935, 116.3795, true));
		// The offline plans board at two stations, and both ride 27路 then 345路.
		assertEquals("A. 白石桥东站\n东南69米\n27路⇒345路\n7站\nB. 动物园站\n东1310米\n27路⇒345路\n6站\n",
				AppStart.texts(list.resultLayout));
		// isAlgorithmSelf is static and shared by every test, so the finally block turns it back
		// off even if the assertion fails.
		MainConsole.isAlgorithmSelf = true;
		try
		{
			RouteInformation info = openPlan(list, 0, 1);
			info.findViewById(2).performClick();
			assertTrue(texts(info), texts(info).contains("27路(白石桥东-鼓楼)\n步行69米到白石桥东站上车\n1.动物园\n2.西直门外\n"
					+ "3.新街口豁口\n4.德胜门，下车\n345路(德胜门-北沙滩桥)\n步行约30米到德胜门站上车\n……\n3.北沙滩桥，下车\n"));
		}
		finally
		{
			MainConsole.isAlgorithmSelf = false;
		}
		// After the 15 s timer and its report thread the planner's plans are still there to sort.
		final long planned = list.planTime;
		// Advancing the looper clock 16 s passes the 15 s timer, and the wait then runs until the
		// report thread changes planTime.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertTrue(AppStart.idleUntil(() -> list.planTime != planned, 10000));
		// Under 换乘1次, the 6-stop plan now comes before the 7-stop plan.
		assertEquals("换乘1次\n27路⇒345路\n6站\n27路⇒345路\n7站\n", sortTo(list, 1));
	}
}
