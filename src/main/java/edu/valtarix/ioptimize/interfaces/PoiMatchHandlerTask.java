/*
 * Runnable started by PoiMatchHandler for message 1001 that sends the start name, the user id and
 * the city through ServerReporter.sendPoiFound.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class PoiMatchHandlerTask implements Runnable {
	PoiMatchHandlerTask(PoiMatchHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		new ServerReporter(handler.poiMatch, handler.poiMatch.localData.getUserId(),
				handler.poiMatch.startName, handler.poiMatch.city)
				.sendPoiFound();
	}

	final PoiMatchHandler handler;
}
