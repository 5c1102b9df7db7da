/*
 * Tests the realtime tab's campus line against a local server. Each test opens the line through
 * the UI, then runs the bus timer's task by hand and reads map markers, gallery cells and fields
 * of the line screen. setUp resets the server's bus positions, version and request log, and clears
 * the static gallery adapter; tearDown ends the line activity so its timers stop. The along() and
 * report() helpers build bus reports as JSON at a chosen fraction between two campus stations, so
 * a test can place buses and move them between ticks.
 */
package edu.valtarix.ioptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.prirotec.lib.update.UpdateDownloader;

import edu.valtarix.ioptimize.adapter.GalleryAdapter;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.ui.IMInfoTab;
import edu.valtarix.ioptimize.ui.IMMapActivity;
import edu.valtarix.ioptimize.ui.WebViewActivity;
import edu.valtarix.ioptimize.util.CampusLocations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AppServer;

/**
 * The live campus bus from the realtime tab, on the app-server stand-in: the line screen
 * (IMLineStationInformation in IMInfoTab), the buses its timer places, the ad, the campus map and a
 * line found by station search; then the placement rules of BusRefreshHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusBusTest
{
	/**
	 * The tab activity around the line screen; openInfoTab() sets it, and the button test reads
	 * its tab bar.
	 */
	private IMInfoTab infoTab;
	/**
	 * Kept so tearDown can take the line screen through pause, stop and destroy.
	 */
	private ActivityController<IMLineStationInformation> info;

	@Before
	public void setUp() throws Exception
	{
		AppServer.start();
		// The ad picture is saved on the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test starts with no buses; tests that need buses write them before opening the
		// line.
		AppServer.writeBusPositions("[]");
		// Version 1 with the up-to-date message, so no update dialog appears unless a test raises
		// the version.
		AppServer.setVersion(1, "当前已是最新版本");
		// After this, received() sees only the requests of the current test.
		AppServer.clearReceived();
		// The station gallery of an earlier test would keep its bus marks.
		IMLineStationActivity.galleryAdapter = null;
	}

	@After
	public void tearDown()
	{
		// Stops the bus and ad timers, so no tick reaches the next test.
		if (info != null)
			info.pause().stop().destroy();
	}

	@Test
	public void campusRowOpensTheLineWithItsStations() throws Exception
	{
		IMLineStationInformation line = openCampusLine();

		assertEquals("清华大学校车", ((TextView) line.findViewById(R.id.titleBarTitle)).getText().toString());
		assertEquals("运营时间 7:10-18:00", text(line, R.id.imlsi_tv_lineTime));
		GalleryAdapter stations = (GalleryAdapter) ((Gallery) line.findViewById(R.id.imlsi_gallery)).getAdapter();
		assertEquals(19, stations.getCount());
		// Station names come back one character per line, so 紫荆13 reads "紫\n荆\n1\n3".
		assertEquals("清\n华\n西\n门", stationName(stations, 0));
		assertEquals("紫\n荆\n1\n3", stationName(stations, 11));
		// The line screen's start reports the device to the ad-record server.
		assertTrue(AppStart.idleUntil(() -> received("m=Adrecord").size() > 0, 5000));
		// Only the first Adrecord request is checked; its json_string form field must name the
		// line.
		assertTrue(received("m=Adrecord").get(0).form().get("json_string").contains("\"lineName\":\"清华大学校车\""));
	}

	@Test
	public void buttonsShowTheirTabsAndPages() throws Exception
	{
		IMLineStationInformation line = openCampusLine();
		TabHost tabs = (TabHost) infoTab.findViewById(R.id.mytabhost);
		infoTab.findViewById(R.id.bt_map).performClick();
		// Each button switches the TabHost to the tab with its tag.
		assertEquals("地图", tabs.getCurrentTabTag());
		infoTab.findViewById(R.id.bt_text).performClick();
		assertEquals("文字", tabs.getCurrentTabTag());

		// Dragging the map hides the ad banner over it until the finger lifts.
		View map = line.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): a move at (10, 10)
		// with zero times.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		assertEquals(View.INVISIBLE, line.overlayView.getVisibility());
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, line.overlayView.getVisibility());

		// 校园资讯: the news list (nothing supplies news) and the line's stations.
		line.findViewById(R.id.imlsi_bt_right).performClick();
		// Child 1 of the flipper is the 校园资讯 side.
		assertEquals(1, line.viewFlipper.getDisplayedChild());
		assertEquals(0, ((ListView) line.pageViews.get(0)).getAdapter().getCount());
		line.findViewById(R.id.imlsi_bt_page2).performClick();
		assertEquals(1, line.viewPager.getCurrentItem());
		// The second page lists the line's stations joined by arrows, starting with the first two.
		assertTrue(((TextView) line.pageViews.get(1)).getText().toString().startsWith("清华西门 → 西湖游泳池 → "));
		line.findViewById(R.id.imlsi_bt_left).performClick();
		assertEquals(0, line.viewFlipper.getDisplayedChild());
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception
	{
		// Sets a higher version than the 1 from setUp, with its own message, which the test
		// expects the dialog to show.
		AppServer.setVersion(2, "新版本");
		openCampusLine();
		// The dialog only appears after a reply handled off the test thread, so the test polls for
		// it.
		assertTrue(AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		assertEquals("新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void busesShowOnTheMapAndTheGalleryAfterATick() throws Exception
	{
		// Two buses with the same report time; the markers are expected in the order of this list.
		AppServer.writeBusPositions("[" + report("京A10001", 39.99988, 116.3175, 1000) + ","
				+ report("京A10002", 40.0025, 116.33436, 1000) + "]");
		IMLineStationInformation line = openCampusLine();
		// The timer's first tick: the server's positions only.
		assertEquals(2, busMarkers(line).size());
		assertEquals(116.3175, busMarkers(line).get(0).getPosition().longitude, 1e-9);
		assertEquals(40.0025, busMarkers(line).get(1).getPosition().latitude, 1e-9);
		// The report-time label is expected to start with "更新 ".
		assertTrue(text(line, R.id.imlsi_tv_reportTime).startsWith("更新 "));

		// The next tick compares with the last reply: no move, no arrow; the gallery marks 1 and 8.
		tick(line);
		assertEquals(2, busMarkers(line).size());
		assertEquals(0, arrows(line).size());
		GalleryAdapter stations = IMLineStationActivity.galleryAdapter;
		for (int i = 0; i < stations.getCount(); i++)
			assertEquals("station " + i, i == 1 || i == 8, busShownAt(line, stations, i));

		// 京A10002 drives north towards 综体: an arrow at its new position, heading about north.
		AppServer.addBusReport("京A10002", 40.0030, 116.33435, 1, 20);
		// 京A10002 moves from 40.0025, 116.33436 to 40.0030, 116.33435, almost straight north, so
		// it is the only bus that gets an arrow.
		tick(line);
		assertEquals(1, arrows(line).size());
		assertEquals(40.0030, arrows(line).get(0).getPosition().latitude, 1e-9);
		// A heading near north can be read either side of 0 because of the wrap at 360, so 355 and
		// 5 both pass.
		assertTrue(line.busRotations.get("京A10002") < 10 || line.busRotations.get("京A10002") > 350);
	}

	@Test
	public void emptyBusListShowsNoBus() throws Exception
	{
		IMLineStationInformation line = openCampusLine();
		assertEquals(0, busMarkers(line).size());
		// Opening the line already ran one tick; this second tick compares with an empty earlier
		// reply.
		tick(line);

		assertEquals(0, busMarkers(line).size());
		GalleryAdapter stations = IMLineStationActivity.galleryAdapter;
		for (int i = 0; i < stations.getCount(); i++)
			assertFalse(busShownAt(line, stations, i));
	}

	@Test
	public void adShowsItsTextAndATapOpensItsLink() throws Exception
	{
		final IMLineStationInformation line = openCampusLine();
		// The ad arrives through a background request, so the test waits for its text.
		assertTrue(AppStart.idleUntil(() -> text(line, R.id.imlsi_tv_ad).length() > 0, 5000));
		assertEquals("欢迎乘坐清华大学校车", text(line, R.id.imlsi_tv_ad));
		// The ad picture is loaded from the file saved on the SD card, which setUp marks as
		// mounted.
		assertNotNull(((android.widget.ImageView) line.findViewById(R.id.imlsi_iv_ad)).getDrawable());

		line.findViewById(R.id.imlsi_ad).performClick();
		// nextStarted() both checks and consumes the Intent the tap started.
		Intent page = nextStarted(WebViewActivity.class);
		assertEquals("http://ads.transit.example/ad/1.html", page.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("http://ads.transit.example/ad/1.html",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void mapButtonShowsTheCampusLine() throws Exception
	{
		IMLineStationInformation line = openCampusLine();
		line.findViewById(R.id.imlsi_bt_map).performClick();
		IMMapActivity map = Robolectric.buildActivity(IMMapActivity.class, nextStarted(IMMapActivity.class)).setup().get();

		AMap amap = AppStart.mapOf(map);
		// The campus line is drawn as one polyline of 68 points starting at the west gate, with 19
		// station markers; marker 14 is 图书馆.
		assertEquals(1, amap.getPolylines().size());
		assertEquals(68, amap.getPolylines().get(0).getPoints().size());
		assertEquals(CampusLocations.westGate.longitude, amap.getPolylines().get(0).getPoints().get(0).longitude, 0);
		assertEquals(19, amap.getMarkers().size());
		assertEquals("图书馆", amap.getMarkers().get(14).getTitle());
	}

	@Test
	public void stationSearchOpensAnotherLine() throws Exception
	{
		final IMLineStationActivity realtime = (IMLineStationActivity) AppStart.start(2);
		// Focus is requested before the text is set, as a user tapping the field would do.
		realtime.searchInput.requestFocus();
		realtime.searchInput.setText("五道口");
		realtime.findViewById(R.id.lineStationSearchButton).performClick();
		assertTrue(AppStart.idleUntil(() -> realtime.poiList.getAdapter() != null && realtime.poiList.getAdapter().getCount() > 0, 5000));

		ListView found = realtime.poiList;
		int row = -1;
		// The row < 0 check keeps the first row whose line is 331路, even when later rows also
		// match.
		for (int i = 0; i < found.getAdapter().getCount(); i++)
			if (realtime.stationAdapter.getStation(i).getAddress().equals("331路") && row < 0)
				row = i;
		assertTrue(row >= 0);
		// performItemClick(view, position, id) with no view; the position and id are both the row
		// index.
		found.performItemClick(null, row, row);
		// The click's IMInfoTab start can come after work on another thread, so the test polls
		// until an Intent is recorded.
		assertTrue(AppStart.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));

		// openInfoTab() consumes the Intent that was just recorded and builds the tab activity
		// from it.
		IMLineStationInformation line = openInfoTab();
		GalleryAdapter stations = (GalleryAdapter) ((Gallery) line.findViewById(R.id.imlsi_gallery)).getAdapter();
		assertEquals(10, stations.getCount());
		assertEquals("颐\n和\n园\n新\n建", stationName(stations, 0));
		assertEquals("331路", ((TextView) line.findViewById(R.id.titleBarTitle)).getText().toString());
	}

	/**
	 * Buses placed at a station (within 11 m), in the first half after it and in the second half
	 * before the next; on the segment the loop starts and ends with (清华西门-西湖游泳池), a bus heading
	 * west is on its way back to the last station.
	 */
	@Test
	public void busPlacementOnTheCampusLine() throws Exception
	{
		// Along 南9 (station 4) to 清华南门 (station 5), half a metre off the line.
		AppServer.writeBusPositions("[" + along("京A00001", 4, 0.04) + "," + along("京A00002", 4, 0.3) + ","
				+ along("京A00003", 4, 0.7) + "," + along("京A00004", 0, 0.6) + "]");
		// Opening runs the first tick on this first reply, with 京A00004 at 0.6 of segment 0.
		IMLineStationInformation line = openCampusLine();
		// The second reply keeps the first three buses in place and moves 京A00004 from 0.6 to 0.5,
		// back towards station 0.
		AppServer.writeBusPositions("[" + along("京A00001", 4, 0.04) + "," + along("京A00002", 4, 0.3) + ","
				+ along("京A00003", 4, 0.7) + "," + along("京A00004", 0, 0.5) + "]");
		// The tick compares this reply with the last one, so 京A00004 is seen moving backwards.
		tick(line);

		List<String> placed = placements(line);
		// 0.04 of the way is expected as position 1 at station 4 and 0.3 as position 2 at station
		// 4, while 0.7 counts as position 0 of station 5.
		assertTrue(placed.toString(), placed.contains("车牌号：京A00001 站台:4 位置：1"));
		assertTrue(placed.toString(), placed.contains("车牌号：京A00002 站台:4 位置：2"));
		assertTrue(placed.toString(), placed.contains("车牌号：京A00003 站台:5 位置：0"));
		// Moving backwards on segment 0, 京A00004 is placed at station 18, the last station, not at
		// 0 or 1.
		assertTrue(placed.toString(), placed.contains("车牌号：京A00004 站台:18 位置：0"));
		assertTrue(busShownAt(line, IMLineStationActivity.galleryAdapter, 18));
	}

	/** Direction from the oldest and newest of the kept passes: forwards 1, backwards -1, standing 0. */
	@Test
	public void busDirectionFromItsPastPositions() throws Exception
	{
		// 京A00011 runs from 清华东门 towards 美院, 京A00012 back from 清华东北门 towards 综体, 京A00013 stands.
		IMLineStationInformation line = null;
		// Eleven passes: 京A00011 goes from 0.1 to 0.9 of segment 6 in steps of 0.08, 京A00012 from
		// 0.9 down to 0.1 of segment 9, and 京A00013 stays at 0.4 of segment 12.
		for (int pass = 0; pass <= 10; pass++)
		{
			AppServer.writeBusPositions("[" + along("京A00011", 6, 0.1 + pass * 0.08) + ","
					+ along("京A00012", 9, 0.9 - pass * 0.08) + "," + along("京A00013", 12, 0.4) + "]");
			// The first pass opens the line, whose first tick reads that reply; each later pass
			// writes new positions and ticks once.
			if (line == null)
				line = openCampusLine();
			else
				tick(line);
		}

		assertEquals(Integer.valueOf(1), line.busDirections.get("京A00011"));
		assertEquals(Integer.valueOf(-1), line.busDirections.get("京A00012"));
		assertEquals(Integer.valueOf(0), line.busDirections.get("京A00013"));
	}

	/** The line screen's own version check offers the update; a file of another package is not installed. */
	@Test
	public void lineScreenUpdateRefusesAnotherPackage() throws Exception
	{
		AppServer.setVersion(2, "修复若干问题");
		// The file is deleted first, so its existence later shows that this run downloaded it.
		File download = new File(Environment.getExternalStorageDirectory() + "/yygjDownLoad/", "tshua-2.apk");
		download.delete();
		// The package manager will report this other package name and signature for the file at
		// that path.
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.other";
		archive.signatures = new Signature[] { new Signature("30820101aa") };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), archive);
		openCampusLine();
		// A download and its check can take long, hence 30 seconds here instead of 5.
		assertTrue(AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both are needed: the file can exist while UpdateDownloader.downloading still says the
		// download runs.
		assertTrue(AppStart.idleUntil(() -> download.exists() && !UpdateDownloader.downloading, 30000));
		idle();
		// No activity is expected to be started for the downloaded file.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// The user's steps and what the screen shows.

	/**
	 * Starts the app on the realtime tab, taps 清华大学校车 and opens the line screen it starts; waits
	 * for the bus timer's first tick (100 ms after the start).
	 */
	private IMLineStationInformation openCampusLine() throws Exception
	{
		// Tab 2 is the realtime tab; row 0 of its route list is the campus line.
		IMLineStationActivity realtime = (IMLineStationActivity) AppStart.start(2);
		ListView routes = (ListView) realtime.findViewById(R.id.lv_ssgongjiao);
		routes.performItemClick(null, 0, 0);
		// Idling runs the click's work so that it records the IMInfoTab start.
		idle();
		final IMLineStationInformation line = openInfoTab();
		// serverBusInfos turns non-null once the first tick has kept the server's reply.
		assertTrue(AppStart.idleUntil(() -> line.serverBusInfos != null, 5000));
		// The tick posts 10018 right after keeping the reply.
		Thread.sleep(100);
		idle();
		return line;
	}

	/** Builds the IMInfoTab just started and its current tab's activity in it, as the device does. */
	private IMLineStationInformation openInfoTab() throws Exception
	{
		// nextStarted() checks that the started screen is IMInfoTab before it is built.
		infoTab = Robolectric.buildActivity(IMInfoTab.class, nextStarted(IMInfoTab.class)).setup().get();
		info = AppStart.showCurrentTab(infoTab);
		idle();
		return info.get();
	}

	private static Intent nextStarted(Class<?> screen)
	{
		// getNextStartedActivity() removes the Intent it returns, so each started screen can be
		// opened only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** One tick of the line screen's bus timer, and its messages handled. */
	private static void tick(IMLineStationInformation line)
	{
		// Runs the timer's task straight away on the test thread instead of waiting for its
		// period; idling then handles the messages it posted.
		new UpdateTimerTask(line).run();
		idle();
	}

	private static List<Marker> busMarkers(IMLineStationInformation line)
	{
		List<Marker> buses = new ArrayList<Marker>();
		for (Marker marker : line.aMap.getMarkers())
			if (marker.getIcon().getResourceId() == R.drawable.bus2)
				buses.add(marker);
		return buses;
	}

	private static List<Marker> arrows(IMLineStationInformation line)
	{
		List<Marker> arrows = new ArrayList<Marker>();
		for (Marker marker : line.aMap.getMarkers())
			if (marker.getIcon().getBitmap() != null)
				arrows.add(marker);
		return arrows;
	}

	private static boolean busShownAt(IMLineStationInformation line, GalleryAdapter stations, int i)
	{
		// A null convertView makes the adapter build a new cell, so it shows the adapter's current
		// bus marks.
		View cell = stations.getView(i, null, (Gallery) line.findViewById(R.id.imlsi_gallery));
		return cell.findViewById(R.id.gallery_iv_bus).getVisibility() == View.VISIBLE;
	}

	private static String stationName(GalleryAdapter stations, int i)
	{
		return ((TextView) stations.getView(i, null, null).findViewById(R.id.gallery_tv_linename)).getText().toString();
	}

	private static List<String> placements(IMLineStationInformation line)
	{
		List<String> placed = new ArrayList<String>();
		for (Object bus : line.busPositions)
			placed.add(bus.toString().replaceAll(" 方向：.*", ""));
		return placed;
	}

	private static String text(IMLineStationInformation line, int id)
	{
		return ((TextView) line.findViewById(id)).getText().toString();
	}

	/** A bus report at the fraction of the way from campus station j to j+1, half a metre off the line. */
	private static String along(String plate, int j, double fraction)
	{
		// Station j and station j+1 from the campus marker list; j + 1 must still be in the list.
		com.amap.api.maps.model.LatLng from = ((edu.valtarix.ioptimize.data.NamedLocation) CampusLocations.getCampusMarkers().get(j)).getLatLng();
		com.amap.api.maps.model.LatLng to = ((edu.valtarix.ioptimize.data.NamedLocation) CampusLocations.getCampusMarkers().get(j + 1)).getLatLng();
		// Straight-line interpolation, e.g. a fraction of 0.3 lands 30% of the way in both
		// latitude and longitude; the 0.0000045 degrees of latitude is about 0.5 m.
		return report(plate, from.latitude + fraction * (to.latitude - from.latitude) + 0.0000045,
				from.longitude + fraction * (to.longitude - from.longitude), 1000);
	}

	private static String report(String plate, double lat, double lng, long time)
	{
		// Every report has the same speed, order, provider, message and direction fields; only
		// plate, position and time change.
		return "{\"plate\":\"" + plate + "\",\"speed\":\"20\",\"order\":\"1\",\"provider_id\":\"1\",\"message_id\":\"1\","
				+ "\"longitude\":" + lng + ",\"latitude\":" + lat + ",\"direction\":1,\"report_time\":" + (1370000000000L + time) + "}";
	}

	private static List<AppServer.Received> received(String query) throws Exception
	{
		List<AppServer.Received> found = new ArrayList<AppServer.Received>();
		// Matches by substring of the query string, so "m=Adrecord" matches any request carrying
		// that parameter.
		for (AppServer.Received request : AppServer.received())
			if (request.query.contains(query))
				found.add(request);
		return found;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each line a station search finds has its running times, minutes after midnight in the data, as clock times. */
	@Test
	public void stationSearchGivesTheLinesTheirRunningTimes() throws Exception
	{
		// The station search starts from the realtime tab, without focusing the field first.
		final IMLineStationActivity realtime = (IMLineStationActivity) AppStart.start(2);
		realtime.searchInput.setText("五道口");
		realtime.findViewById(R.id.lineStationSearchButton).performClick();
		assertTrue(AppStart.idleUntil(() -> realtime.poiList.getAdapter() != null && realtime.poiList.getAdapter().getCount() > 0, 5000));
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < realtime.poiList.getAdapter().getCount(); i++)
			times.add(realtime.stationAdapter.getStation(i).getAddress() + " " + realtime.stationAdapter.getStation(i).getTitle());
		// The data gives minutes after midnight, e.g. 330 shows as 5:30 and 1380 as 23:00.
		assertTrue(times.toString(), times.contains("331路 5:30-23:00") && times.contains("22路 5:00-23:30"));
	}
}
