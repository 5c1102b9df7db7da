/*
 * Runnable started by PoiMatchSearchClickListener that runs the start network search for that
 * listener's POIMatch.
 */
package edu.valtarix.ioptimize.interfaces;

final class PoiMatchSearchTask implements Runnable {
	PoiMatchSearchTask(PoiMatchSearchClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		POIMatch.searchStartByNetwork(this.listener.poiMatch);
	}
	final PoiMatchSearchClickListener listener;
}
