/*
 * Background task that reports the PoiMatch start name and city, with the stored user id, through
 * ServerReporter.sendPoiFound.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class OpenRouteAltTaskRunnable implements Runnable {
	final PoiMatchHandler owner;

  OpenRouteAltTaskRunnable(PoiMatchHandler owner) {
    this.owner = owner;
  }

  public final void run() {
  	new ServerReporter(owner.poiMatch, owner.poiMatch.localData.getUserId(), owner.poiMatch.startName, owner.poiMatch.city).sendPoiFound();
  }
}
