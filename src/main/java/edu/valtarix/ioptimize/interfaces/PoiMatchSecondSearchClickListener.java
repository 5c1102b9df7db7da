/*
 * Destination counterpart of the start search click: until endDone is set, a tap shows a waiting
 * message and runs searchEndByNetwork on a new thread.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.view.View.OnClickListener;

final class PoiMatchSecondSearchClickListener implements OnClickListener {
	PoiMatchSecondSearchClickListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.poiMatch.endDone) {
			this.poiMatch.endResultView.setText("正在连网查询，请稍候");
			new Thread(new PoiMatchSecondSearchTask(this)).start();
		}
	}

	final POIMatch poiMatch;
}
