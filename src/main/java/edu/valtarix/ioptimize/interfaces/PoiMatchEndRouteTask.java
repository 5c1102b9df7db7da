/*
 * Runnable that reads the destination name, the user id and the city from POIMatch when it runs
 * and sends them through ServerReporter.sendPoiRemoteSearch.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class PoiMatchEndRouteTask implements Runnable {
	PoiMatchEndRouteTask(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void run() {
		new ServerReporter(this.poiMatch, this.poiMatch.localData.getUserId(),
				this.poiMatch.endName, this.poiMatch.city).sendPoiRemoteSearch();
	}
	final POIMatch poiMatch;
}
