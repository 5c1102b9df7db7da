/*
 * Wraps one private SharedPreferences file with string save and get. init must run first, because
 * the other methods use the static prefs it sets; later init calls keep the first instance.
 */
package com.prirotec.lib.update;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils
{

	private static SharedPreferences prefs = null;

	public static synchronized void init(Context context)
	{
		if (prefs == null)
			prefs = context.getSharedPreferences("edu.valtarix.ioptimize.tshua", Context.MODE_PRIVATE);
	}

	public static void saveString(String key, String val)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		// commit writes synchronously and returns only after the write.
		editor.commit();
	}

	public static String getString(String key, String defaultVal)
	{
		return prefs.getString(key, defaultVal);
	}
}
