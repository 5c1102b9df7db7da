/*
 * Holds the activity only weakly, so a queued message does not keep a finished activity from being
 * collected. Each message is delivered on this handler's looper thread to the activity's
 * onMessage.
 */
package edu.valtarix.ioptimize.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands each message to the activity's onMessage; a message that arrives after the activity has
 * been collected is dropped.
 */
final class BaseActivityHandler extends Handler
{
	private final WeakReference<BaseActivity> activityRef;

	BaseActivityHandler(BaseActivity activity)
	{
		activityRef = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg)
	{
		BaseActivity activity = activityRef.get();
		if (activity != null)
			activity.onMessage(msg);
	}
}
