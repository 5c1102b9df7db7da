/*
 * Runs RoutePlanner's offline engine on the sample Beijing data, checking both planned routes and
 * name lookups. Tests plan between two coordinates with plan(), which renders each option as legs
 * joined by " + " and the options by " | ". Others call the search methods and join the names with
 * names(). The planner's tables are static and several tests edit them: stations, mapEdges,
 * busLines, candidateIndices and the database field. That is why loadBeijing reloads the city
 * before every test.
 */
package edu.valtarix.ioptimize.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline engine on the sample data of src/main/res/raw (tools/route_data.py). */
@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest
{
	/**
	 * The Robolectric application, used for loading and for every planner built here.
	 */
	private Context context;

	@Before
	public void loadBeijing() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		load(context);
	}

	/** Loads the sample city; the tables are static: unload, then load it. */
	public static void load(Context context) throws Exception
	{
		RoutePlanner.setCityName("");
		new RoutePlanner(context, "").loadCityDatabase(context);
		loadCity(context, "beijing");
	}

	/** Loads the city, which ends with message 10000. */
	private static void loadCity(Context context, String city) throws Exception
	{
		// A one-element array, because the anonymous Handler can only set a flag through a final
		// reference.
		final boolean[] loaded = {false};
		// The planner reports loading through the handler registered under MainConsole's name, so
		// this one stands in to catch it.
		HandlerRegistry.register(MainConsole.class.getName(), new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message message)
			{
				// |= keeps the flag set once 10000 has arrived, whatever messages follow.
				loaded[0] |= message.what == 10000;
			}
		});
		RoutePlanner.setCityName(city);
		new RoutePlanner(context, "").loadCityDatabase(context);
		// Fails unless message 10000 arrives within 20000 ms.
		assertTrue(AppStart.idleUntil(() -> loaded[0], 20000));
	}

	/** Each plan as its legs, "line:from>to" joined by " + ", plans joined by " | ". */
	private String plan(double fromLat, double fromLng, double toLat, double toLng)
	{
		RoutePlan plan = new RoutePlanner(context, "").planRoute(new MapPoint("起点", fromLat, fromLng),
				new MapPoint("终点", toLat, toLng));
		StringBuilder all = new StringBuilder();
		for (Object result : plan.getStations())
		{
			StringBuilder legs = new StringBuilder();
			// Each leg reads getName as the line, getCode as the boarding stop and getAddress as
			// the alighting stop, giving "345路(德胜门-北沙滩桥):马甸桥>北沙滩桥".
			for (Object leg : ((RouteSearchResult) result).getRoutes())
				legs.append(legs.length() > 0 ? " + " : "").append(((StationInfo) leg).getName()).append(':')
						.append(((StationInfo) leg).getCode()).append('>').append(((StationInfo) leg).getAddress());
			all.append(all.length() > 0 ? " | " : "").append(legs);
		}
		return all.toString();
	}

	private static String names(List points)
	{
		StringBuilder all = new StringBuilder();
		for (Object point : points)
			all.append(all.length() > 0 ? "," : "").append(point instanceof MapPoint ? ((MapPoint) point).getName() : point);
		return all.toString();
	}

	@Test
	public void twoStopsOfOneLineGiveADirectBus()
	{
		assertEquals("345路(德胜门-北沙滩桥):马甸桥>北沙滩桥", plan(39.9652, 116.3835, 39.9932, 116.3792));
	}

	@Test
	public void busStopsFarFromTheSubwayGiveTwoBusesThenTheSubway()
	{
		assertEquals("345路(北沙滩桥-德胜门):北沙滩桥>德胜门 + 27路(白石桥东-鼓楼):德胜门>鼓楼"
				+ " + 地铁2号线(鼓楼大街-西直门):鼓楼大街>西直门 + 地铁4号线(动物园-平安里):西直门>平安里",
				plan(39.9932, 116.3792, 39.9338, 116.3722));
	}

	@Test
	public void aSubwayStationWithNoPathsGivesNoSubwayPlanFromIt()
	{
		// 动物园 (station 3) as a network file with no subway paths from it would load it.
		RoutePlanner.stations.get(3).setStartIndex(-1);
		RoutePlanner.stations.get(3).setEndIndex(-1);
		String plans = plan(39.9385, 116.3390, 39.9489, 116.3940);
		assertTrue(plans, plans.contains("地铁2号线(西直门-鼓楼大街):西直门>鼓楼大街") && !plans.contains(">积水潭"));
	}

	@Test
	public void aBusToASubwayStationWithNoPathToTheEndGivesNoPlanFromIt()
	{
		// 白石桥东 to 平安里 without the stored path 西直门>平安里 (entry 4): 27路 to 西直门外, then the subway, goes.
		RoutePlanner.mapEdges.remove(4);
		assertEquals("地铁4号线(动物园-平安里):动物园>平安里", plan(39.9422, 116.3262, 39.9336, 116.3724));
	}

	@Test
	public void endsOnTwoLinesGiveATransferAtTheSharedStop()
	{
		assertTrue(plan(39.9425, 116.3255, 39.9935, 116.3795).startsWith(
				"27路(白石桥东-鼓楼):白石桥东>德胜门 + 345路(德胜门-北沙滩桥):德胜门>北沙滩桥"));
	}

	@Test
	public void subwayStationsGiveASubwayPlanChangingAtTheInterchange()
	{
		assertTrue(plan(39.9492, 116.3945, 39.9382, 116.3385).contains(
				"地铁2号线(鼓楼大街-西直门):鼓楼大街>西直门 + 地铁4号线(平安里-动物园):西直门>动物园"));
	}

	@Test
	public void closeEndsWithNoLineGiveTheWalkingSuggestion()
	{
		assertEquals("建议您步行前往:起点>终点", plan(39.9250, 116.3850, 39.9300, 116.3920));
	}

	@Test
	public void matchesFindLinesByPartOfTheirNameAndByStation()
	{
		RoutePlanner planner = new RoutePlanner(context, "");
		assertEquals("27路(白石桥东-鼓楼),27路(鼓楼-白石桥东)", names(planner.findMatches("27")));
		assertEquals("27路(白石桥东-鼓楼),27路(鼓楼-白石桥东),345路(北沙滩桥-德胜门),345路(德胜门-北沙滩桥)",
				names(planner.findMatches("德胜门")));
	}

	@Test
	public void linesAtAStationAndStopsOfALine()
	{
		assertEquals("27路(白石桥东-鼓楼),27路(鼓楼-白石桥东),345路(北沙滩桥-德胜门),345路(德胜门-北沙滩桥)",
				names(new RoutePlanner(context, "").getLineNames(10)));
		assertEquals("德胜门,马甸桥,祁家豁子,北沙滩桥", names(RoutePlanner.getStationNames(6)));
	}

	@Test
	public void placeSearchFindsStopsAndPlacesByName()
	{
		RoutePlanner planner = new RoutePlanner(context, "");
		assertEquals("西直门,西直门外", names(planner.searchPlacesFts("西直")));
		assertEquals("动物园,动物园,北京动物园", names(planner.searchPlacesByName("动物园")));
	}

	@Test
	public void aNumberPastTheIntRangeMatchesNoLine()
	{
		// 9876543210 exceeds Integer.MAX_VALUE (2147483647), and the expected result is an empty
		// list.
		assertEquals("", names(new RoutePlanner(context, "").findMatches("9876543210")));
	}

	/** Gives line i another type and short name, as other cities' data have (load restores the sample). */
	private static void relabel(int i, int type, String name)
	{
		BusLine line = RoutePlanner.busLines.get(i);
		// The new line keeps the uid, and below the sequence, of line i, so only the type and name
		// change.
		BusLine relabelled = new BusLine(i, type, name, line.getLineUid(), 330, 1380);
		relabelled.setSequence(line.getSequence());
		RoutePlanner.busLines.set(i, relabelled);
	}

	@Test
	public void aSightseeingSecondLineIsSkipped()
	{
		// 马甸桥 to 平安里: 345路 to 德胜门, 27路(白石桥东-鼓楼) to 鼓楼, here a sightseeing line, then the subway
		relabel(4, 1, "观光27路");
		assertFalse(plan(39.9650, 116.3830, 39.9336, 116.3724).contains("观光"));
	}

	@Test
	public void aStoredPathLegOnAnAirportBusAddsItsTimeToTheRide()
	{
		// 平安里 to 马甸桥: the stored path 平安里>西直门 (1929 m, here on an airport bus) and 西直门>鼓楼大街,
		// then 27路 鼓楼>德胜门 and 345路 德胜门>马甸桥 (3018 m together)
		relabel(3, 3, "机场巴士4线");
		RoutePlan plan = new RoutePlanner(context, "").planRoute(new MapPoint("起点", 39.9336, 116.3724),
				new MapPoint("终点", 39.9650, 116.3830));
		// 1929 plus 3018 gives 4947 for the first plan's getWalkTime.
		assertEquals(1929 + 3018, ((RouteSearchResult) plan.getStations().get(0)).getWalkTime());
	}

	@Test
	public void ofFourStartPointsTheNearestStaysAndTheWorstOfTheOthersGoes()
	{
		// From 积水潭 to 动物园: 积水潭 at the origin stays; of 新街口, 德胜门 and 新街口豁口, whose best
		// routes cost 353, 495 and 327, 德胜门 goes.
		String plans = plan(39.9487, 116.3727, 39.9385, 116.3390);
		assertTrue(plans.contains("地铁2号线(鼓楼大街-西直门):积水潭>西直门 + 地铁4号线(平安里-动物园):西直门>动物园"));
		assertFalse(plans.contains("德胜门>"));
	}

	@Test
	public void twoSubwayStationsSufficeForSubwayThenBus()
	{
		// A city with only two subway stations: 平安里 and 鼓楼大街
		RoutePlanner.candidateIndices.retainAll(Arrays.asList(2, 5));
		assertEquals("地铁4号线(平安里-动物园):平安里>西直门 + 地铁2号线(西直门-鼓楼大街):西直门>鼓楼大街"
				+ " + 27路(鼓楼-白石桥东):鼓楼>德胜门 + 345路(德胜门-北沙滩桥):德胜门>马甸桥",
				plan(39.9336, 116.3724, 39.9650, 116.3830));
	}

	@Test
	public void aCityWithoutStopDataGetsNoCopyOfBeijings() throws Exception
	{
		// The first load of the app's run (no database opened yet) is of a city with no stop data here.
		Field database = RoutePlanner.class.getDeclaredField("database");
		// The static field is private, hence the reflection; nulling it makes the next load act as
		// the run's first.
		database.setAccessible(true);
		database.set(null, null);
		loadCity(context, "shanghai");
		// No per-city stop database may be copied into the files directory for shanghai.
		assertFalse(new File(context.getFilesDir(), "bus_stop_shanghai.db").exists());
	}
}
