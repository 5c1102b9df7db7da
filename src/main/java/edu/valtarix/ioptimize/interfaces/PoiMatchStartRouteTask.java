/*
 * Runnable that sends the start name, the user id and the city through
 * ServerReporter.sendPoiRemoteSearch; PoiMatchEndRouteTask does the same for the destination.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class PoiMatchStartRouteTask implements Runnable {
	PoiMatchStartRouteTask(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void run() {
		new ServerReporter(this.poiMatch, this.poiMatch.localData.getUserId(),
				this.poiMatch.startName, this.poiMatch.city)
				.sendPoiRemoteSearch();
	}
	final POIMatch poiMatch;
}
