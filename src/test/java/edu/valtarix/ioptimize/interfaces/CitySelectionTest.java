/*
 * Starts the console on 北京, opens CitySelection from the city button, and picks a city from the
 * hot list or through AllCity's province and city lists. It then checks the console's button and
 * frequent places. Robolectric does not move activities through the stack, so the console is
 * paused by hand when CitySelection is built and resumed in assertConsoleShows. Results between
 * the screens are also passed by hand.
 */
package edu.valtarix.ioptimize.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.PoiAdapter;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

/** The city button of the main console → CitySelection (hot cities, all cities through AllCity) → back on the console. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest
{
	private Activity console;
	private final Instrumentation device = ShadowInstrumentation.getInstrumentation();

	@Before
	public void startOnBeijing() throws Exception
	{
		// commit writes the preference before the console starts, so the console begins on 北京
		// whatever an earlier test left.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserDefaults", 0).edit()
				.putString("theDefaultCityName", "北京").commit();
		console = AppStart.start(0);
	}

	/** Taps the city button; the console pauses under the CitySelection it starts (request code 6). */
	private CitySelection openCitySelection()
	{
		console.findViewById(R.id.cityButton).performClick();
		ShadowActivity.IntentForResult started = shadowOf(console).getNextStartedActivityForResult();
		assertEquals(6, started.requestCode);
		assertEquals("edu.valtarix.ioptimize.MAINCONSOLE", started.intent.getStringExtra("FROM"));
		// The pause mirrors the console going under CitySelection, so the later resume plays the
		// return to the console.
		device.callActivityOnPause(console);
		return Robolectric.buildActivity(CitySelection.class, started.intent).setup().get();
	}

	private static void tap(ListView list, String text)
	{
		// Items are found by equality with the text; a text that is not in the list fails the
		// test.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (text.equals(adapter.getItem(i)))
			{
				// getChildAt counts only the rows on screen, so the adapter position is shifted by
				// the first visible position.
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
				// Idling runs the work the click posts, such as finishing or starting the next
				// list.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(text + " not in the list");
	}

	/** The console shows the city on its button and the city's frequent places once it resumes. */
	private void assertConsoleShows(String city, String firstPlace)
	{
		device.callActivityOnResume(console);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(city, ((Button) console.findViewById(R.id.cityButton)).getText().toString());
		PoiAdapter places = (PoiAdapter) ((ListView) console.findViewById(R.id.historyListView)).getAdapter();
		// The first frequent place tells which city's list is loaded, for example 南京路步行街 for 上海.
		assertEquals(firstPlace, places.getPointInfo(0).getName());
	}

	@Test
	public void hotCityShanghai() throws Exception
	{
		CitySelection selection = openCitySelection();
		tap((ListView) selection.findViewById(R.id.citySelectionHotCityListView), "上海");
		assertTrue(selection.isFinishing());
		assertConsoleShows("上海", "南京路步行街");
	}

	/** Scrolling reuses the current city's row (北京, row 0) for another city (上海), which then shows no mark. */
	@Test
	public void reusedRowMarksOnlyTheCurrentCity() throws Exception
	{
		ListView list = (ListView) openCitySelection().findViewById(R.id.citySelectionHotCityListView);
		// Row 0 (北京, the marked city) is built first and passed as the convertView for row 1 (上海).
		// The reused row must then hide the mark.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.hotCityListViewSelected).getVisibility());
	}

	@Test
	public void cityThroughAllCity() throws Exception
	{
		CitySelection selection = openCitySelection();
		selection.findViewById(R.id.citySelectionAllCity).performClick();
		ShadowActivity.IntentForResult started = shadowOf(selection).getNextStartedActivityForResult();
		// CitySelection starts AllCity with request code 0.
		assertEquals(0, started.requestCode);
		AllCity allCity = Robolectric.buildActivity(AllCity.class, started.intent).setup().get();
		ListView list = (ListView) allCity.findViewById(R.id.allCityListView);
		tap(list, "四川");
		tap(list, "成都");
		// Back twice: to the provinces, then out with RESULT_OK to CitySelection, which marks 成都.
		allCity.findViewById(R.id.allCityBackButton).performClick();
		// The first back returns from the cities of 四川 to the provinces, which item 1 being 安徽
		// confirms.
		assertEquals("安徽", ((ListView) allCity.findViewById(R.id.allCityListView)).getAdapter().getItem(1));
		allCity.findViewById(R.id.allCityBackButton).performClick();
		assertTrue(allCity.isFinishing());
		// The result AllCity set is delivered to CitySelection by hand before CitySelection is
		// closed.
		shadowOf(selection).receiveResult(started.intent, shadowOf(allCity).getResultCode(), shadowOf(allCity).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(allCity).getResultCode());
		selection.findViewById(R.id.citySelectionCloseButton).performClick();
		assertTrue(selection.isFinishing());
		// The console then shows 成都, and 成都七中 is its first frequent place.
		assertConsoleShows("成都", "成都七中");
	}
}
