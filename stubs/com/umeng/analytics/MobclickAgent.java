// Stand-in for the umeng analytics agent: records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent
{
	/**
	 * This records nothing in the stub, unlike umeng's agent, where onResume starts a session and
	 * onPause ends it.
	 */
	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}
}
