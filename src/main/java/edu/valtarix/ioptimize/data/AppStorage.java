package edu.valtarix.ioptimize.data;

/**
 * Path of the app's private data folder.
 */
public final class AppStorage {
	// The app's own files directory; RoutePlanner.loadCityDatabase sets it from the Context it is given.
	public static String dataPath;
}
