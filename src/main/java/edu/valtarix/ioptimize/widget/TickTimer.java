/*
 * Runs as its own Runnable on a main-looper Handler, so removeCallbacks(this) finds exactly the
 * tick it posted. run() does not post again, so a callback that wants repeating ticks must call
 * start() again from onTick().
 */
package edu.valtarix.ioptimize.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: start() calls the callback once, a period later. Each
 * start() replaces a tick still pending; stop() drops it.
 */
public final class TickTimer implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TimerCallback callback;
	private long period;

	public TickTimer(TimerCallback callback, long period)
	{
		this.callback = callback;
		this.period = period;
	}

	public void setPeriod(long period)
	{
		// A tick already posted keeps its old delay; the new period applies from the next start().
		this.period = period;
	}

	public void start()
	{
		handler.removeCallbacks(this);
		handler.postDelayed(this, period);
	}

	public void stop()
	{
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		callback.onTick();
	}
}
