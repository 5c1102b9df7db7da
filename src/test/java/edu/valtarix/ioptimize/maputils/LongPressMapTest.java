/*
 * Drives LongPressMap from a place row's map icon on the console through to filling the console's
 * end field. The map first holds one marker for the place, with its window open. A long press adds
 * a pin at index 1 whose title starts as "放置的大头针" and whose snippet holds the coordinates. An
 * asynchronous lookup then replaces the title with an address, and an info-window click offers a
 * dialog whose bt4 button sets the end. The second test runs an older GeocodeTask after a newer
 * lookup has finished, and checks that the older result changes neither the pin nor
 * screen.poiTitle.
 */
package edu.valtarix.ioptimize.maputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import edu.valtarix.ioptimize.AppStart;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A place row's map icon on the main console → long press → address → "设为终点" fills the end field. */
@RunWith(RobolectricTestRunner.class)
public class LongPressMapTest
{
	@Test
	public void longPressAddressBecomesEnd() throws Exception
	{
		// Only the city is stored; this test sets no location fix.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserDefaults", Context.MODE_PRIVATE).edit()
				.putString("theDefaultCityName", "北京").commit();
		Activity console = AppStart.start(0);
		ListView places = console.findViewById(R.id.historyListView);
		// The first place row's map icon starts LongPressMap with that place in its Intent.
		places.getChildAt(0).findViewById(R.id.iv_gotoMap).performClick();
		Intent opened = shadowOf(console).getNextStartedActivity();
		assertEquals(LongPressMap.class.getName(), opened.getComponent().getClassName());

		// The place is marked, with its info window open.
		LongPressMap screen = Robolectric.buildActivity(LongPressMap.class, opened).setup().get();
		AMap map = AppStart.mapOf(screen);
		assertEquals(1, map.getMarkers().size());
		Marker place = map.getMarkers().get(0);
		// The marker carries the row's title, so the Intent passed the place through.
		assertEquals(((TextView) places.getChildAt(0).findViewById(R.id.pointTitle)).getText(), place.getTitle());
		assertEquals(place, map.getShownInfoWindowMarker());

		// A long press at the library drops a pin, whose window then shows the address.
		map.simulateLongClick(new LatLng(40.006004, 116.323953));
		// Index 1 because the pin is added after the place marker at index 0.
		Marker pin = map.getMarkers().get(1);
		// Longitude first, five decimals: 116.323953 becomes 116.32395 and 40.006004 becomes
		// 40.00600.
		assertEquals("经度:116.32395 纬度:40.00600", pin.getSnippet());
		// The placeholder title stays until the lookup answers; the wait gives it up to 10000 ms.
		AppStart.idleUntil(() -> !"放置的大头针".equals(pin.getTitle()), 10000);
		assertEquals("北京市海淀区清华大学图书馆", pin.getTitle());
		assertEquals(pin, map.getShownInfoWindowMarker());
		assertEquals(pin.getTitle(), ((TextView) map.getShownInfoWindow().findViewById(R.id.title)).getText().toString());

		// Its window offers start or end; 设为终点 fills the console's end field and closes the map.
		map.simulateInfoWindowClick(pin);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("设为终点", ((Button) offer.findViewById(R.id.bt4)).getText().toString());
		offer.findViewById(R.id.bt4).performClick();
		// Idling runs the dismissal and the delivery of the address to the console before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertTrue(screen.isFinishing());
		assertEquals("北京市海淀区清华大学图书馆", ((EditText) console.findViewById(R.id.mEditTextTraditionalEnd)).getText().toString());
	}

	/** The lookup of a first pin ending only after a second long press leaves the second pin's address. */
	@Test
	public void lateAddressOfAnEarlierPinIsDropped() throws Exception
	{
		LongPressMap screen = Robolectric.buildActivity(LongPressMap.class).setup().get();
		AMap map = AppStart.mapOf(screen);
		map.simulateLongClick(new LatLng(40.006004, 116.323953));
		// Waits until the first lookup has finished, so the task made next is the only one still
		// pending for that point.
		AppStart.idleUntil(() -> !"放置的大头针".equals(map.getMarkers().get(1).getTitle()), 10000);
		GeocodeTask late = new GeocodeTask(screen, 40.006004, 116.323953);
		// The second press reuses index 1 and resets its title to the placeholder, which the wait
		// below relies on.
		map.simulateLongClick(new LatLng(39.999867, 116.316033));
		Marker pin = map.getMarkers().get(1);
		AppStart.idleUntil(() -> !"放置的大头针".equals(pin.getTitle()), 10000);
		assertEquals("北京市海淀区清华西门", pin.getTitle());
		// Runs the older lookup on the test thread after the newer one has landed; idling delivers
		// anything it posted, and both the title and poiTitle must keep the newer address.
		late.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市海淀区清华西门", pin.getTitle());
		assertEquals("北京市海淀区清华西门", screen.poiTitle);
	}
}
