package edu.valtarix.ioptimize.data;

import android.os.Environment;

/**
 * Path of the app's private data folder.
 */
public final class AppStorage {
	public static final String dataPath;
	static {
		// With a data directory of /data this gives /data/data/edu.valtarix.ioptimize.
		dataPath = "/data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ "/edu.valtarix.ioptimize";
	}
}
