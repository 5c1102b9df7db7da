/*
 * Background service with no binding. On creation it registers its own message handler by class
 * name, opens the "imbus_info" preferences, and starts a timer that runs HeartbeatTask. Destroying
 * the service cancels that timer.
 */
package edu.valtarix.ioptimize.task;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service
{
	/**
	 * Static fields shared with the activities; IMInfoTab resets both to their starting values in
	 * its onDestroy.
	 */
	public static int activeCount = 0;
	public static boolean serviceRunning = false;

	private Timer timer;
	private TimerTask pollTask;
	private SharedPreferences preferences;

	protected Handler handler;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler = new ServiceHandler(this);
		// The key is the class's full name, so other code can look this handler up in
		// HandlerRegistry.
		HandlerRegistry.register(getClass().getName(), handler);

		preferences = getSharedPreferences("imbus_info", Context.MODE_PRIVATE);

		timer = new Timer();
		pollTask = new HeartbeatTask(this);
		// The first run comes 100 ms after creation, and then one every 10000 ms (10 s).
		timer.schedule(pollTask, 100, 10000);

	}

	@Override
	public void onDestroy()
	{
		// Cancelling the timer stops further HeartbeatTask runs once the service is gone.
		timer.cancel();
		super.onDestroy();
	}
}
