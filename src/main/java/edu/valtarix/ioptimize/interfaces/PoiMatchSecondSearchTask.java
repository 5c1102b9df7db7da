/*
 * Runnable started by PoiMatchSecondSearchClickListener that reaches POIMatch through that
 * listener and runs the destination network search.
 */
package edu.valtarix.ioptimize.interfaces;

final class PoiMatchSecondSearchTask implements Runnable {
	PoiMatchSecondSearchTask(
			PoiMatchSecondSearchClickListener poiMatchSecondSearchClickListener) {
		this.listener = poiMatchSecondSearchClickListener;
	}

	@Override
	public final void run() {
		POIMatch.searchEndByNetwork(this.listener.poiMatch);
	}
	final PoiMatchSecondSearchClickListener listener;
}
