/*
 * Runnable that runs POIMatch.searchStartByNetwork for its activity on whichever thread executes
 * it.
 */
package edu.valtarix.ioptimize.interfaces;

final class PoiMatchRefreshTask implements Runnable {

	PoiMatchRefreshTask(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void run() {
		POIMatch.searchStartByNetwork(this.poiMatch);
	}
	final POIMatch poiMatch;
}
