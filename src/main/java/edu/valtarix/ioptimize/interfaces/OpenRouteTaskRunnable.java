/*
 * Background task that reports the PoiMatch end name and city, with the stored user id, through
 * ServerReporter.sendPoiFound.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class OpenRouteTaskRunnable implements Runnable {
	final PoiMatchHandler owner;

  OpenRouteTaskRunnable(PoiMatchHandler owner) {
    this.owner = owner;
  }

  public final void run() {
  	new ServerReporter(owner.poiMatch, owner.poiMatch.localData.getUserId(), owner.poiMatch.endName, owner.poiMatch.city).sendPoiFound();
  }
}
