/*
 * Runnable that runs the destination network search, POIMatch.searchEndByNetwork, for its
 * activity.
 */
package edu.valtarix.ioptimize.interfaces;

final class PoiMatchRetryLoaderB implements Runnable {
	PoiMatchRetryLoaderB(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void run() {
		POIMatch.searchEndByNetwork(this.poiMatch);
	}
	final POIMatch poiMatch;
}
