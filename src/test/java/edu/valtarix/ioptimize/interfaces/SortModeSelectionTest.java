/*
 * Checks that picking the fewer-transfers row in SortModeSelection changes how RouteList groups a
 * later route to 天安门. The test first stores a city and a sort mode of 1, clicks the row and
 * returns, and only then runs routeListToTiananmen. That helper fixes the location, opens the
 * console's simple field, taps the place and builds the started RouteList from its Intent. The
 * @After hook clears the fixed location so the next test starts without one.
 */
package edu.valtarix.ioptimize.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.LocationManagerProxy;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.PoiAdapter;
import edu.valtarix.ioptimize.Settings;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sort mode 换乘少 chosen in SortModeSelection (reached by its Intent), then a route list from the main console. */
@RunWith(RobolectricTestRunner.class)
public class SortModeSelectionTest
{
	/** From the main console with a fix: the frequent place 天安门 tapped in the simple field → RouteList's rows. */
	private String routeListToTiananmen() throws Exception
	{
		// The fix must be set before AppStart.start, so the console sees it from its first frame.
		LocationManagerProxy.setLocation(39.9974, 116.3300);
		Activity console = AppStart.start(0);
		console.findViewById(R.id.simpleButton).performClick();
		// Runs the work the click posted to the main looper; without it the simple field may not
		// be shown yet.
		shadowOf(Looper.getMainLooper()).idle();
		View simple = console.findViewById(R.id.mEditTextSimple);
		// If the field cannot take focus, the test stops here rather than at a confusing Intent
		// check later.
		assertTrue(simple.requestFocus());
		// Robolectric's Activity.getCurrentFocus reads what the test sets: the device's part.
		shadowOf(console).setCurrentFocus(simple);
		ListView places = (ListView) console.findViewById(R.id.historyListView);
		PoiAdapter adapter = (PoiAdapter) places.getAdapter();
		// Linear search for the row named 天安门; the loop has no bound of its own, so that place
		// must be in the adapter's list.
		int tiananmen = 0;
		while (!"天安门".equals(adapter.getPointInfo(tiananmen).getName()))
			tiananmen++;
		// The same index serves as the child view, the position and the id of the click.
		places.performItemClick(places.getChildAt(tiananmen), tiananmen, tiananmen);
		// Robolectric records the Intent instead of starting the activity; the test checks its
		// target and then builds RouteList from it.
		Intent intent = shadowOf(console).getNextStartedActivity();
		assertEquals(RouteList.class.getName(), intent.getComponent().getClassName());
		RouteList list = Robolectric.buildActivity(RouteList.class, intent).setup().get();
		View rows = list.findViewById(R.id.routeListResultLinearLayout);
		// The rows fill in asynchronously, so the helper waits up to 30000 ms for any text; a
		// timeout leaves the text empty, and the caller's assertEquals fails.
		AppStart.idleUntil(() -> !AppStart.texts(rows).isEmpty(), 30000);
		return AppStart.texts(rows);
	}

	@After
	public void noFix()
	{
		LocationManagerProxy.clearLocation();
	}

	@Test
	public void fewerTransfersOrdersTheRouteList() throws Exception
	{
		// commit writes synchronously, so the activity built next reads city 北京 and the stored
		// sort mode 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserDefaults", 0).edit()
				.putString("theDefaultCityName", "北京").putInt("排序方法", 1).commit();
		SortModeSelection selection = Robolectric.buildActivity(SortModeSelection.class).setup().get();
		selection.findViewById(R.id.sortModeSelectionLessTransferRelativeLayout).performClick();
		// Only the chosen row shows its arrow; the recommended row's arrow is gone.
		assertEquals(View.VISIBLE, selection.findViewById(R.id.sortModeSelectionLessTransferArrow).getVisibility());
		assertEquals(View.GONE, selection.findViewById(R.id.sortModeSelectionRecommendArrow).getVisibility());
		// Returning finishes the screen and leaves a result Intent naming Settings.
		selection.findViewById(R.id.sortModeSelectionReturnButton).performClick();
		assertTrue(selection.isFinishing());
		assertEquals(Settings.class.getName(), shadowOf(selection).getResultIntent().getComponent().getClassName());
		// Grouped by transfers ("直达"), not by boarding station ("A. 五道口站") as under 按推荐.
		assertEquals("直达\n22路\n6站\n", routeListToTiananmen());
	}
}
