/*
 * Builds MainService through create and destroy, then reads its private timer by reflection.
 * Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching fail means
 * destroy left the Timer running.
 */
package edu.valtarix.ioptimize.task;

import static org.junit.Assert.fail;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The background service: its ten-second Timer lives from create to destroy. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest
{
	@Test
	public void destroyEndsTheTimer()
	{
		MainService service = Robolectric.buildService(MainService.class).create().destroy().get();
		Timer timer = ReflectionHelpers.getField(service, "timer");
		try
		{
			// A cancelled Timer takes no more tasks.
			timer.schedule(new TimerTask() { public void run() {} }, 0);
			fail("the Timer still runs after onDestroy");
		}
		catch (IllegalStateException expected)
		{
		}
	}
}
