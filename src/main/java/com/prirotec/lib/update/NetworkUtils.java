/*
 * Keeps the system ConnectivityManager in a static field and reports whether an active network is
 * connected. prepare must run once before isConnected, because the field is still null until then.
 */
package com.prirotec.lib.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network, as DownloadThread checks between reads.
 */
final class NetworkUtils
{
	private static ConnectivityManager connectivityManager;

	static void prepare(Context context)
	{
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static boolean isConnected()
	{
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
