/*
 * Click handler that, until the start network search is done, shows a waiting message and runs
 * searchStartByNetwork on a new thread.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.view.View.OnClickListener;

final class PoiMatchSearchClickListener implements OnClickListener {
	PoiMatchSearchClickListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onClick(View paramView) {
		// Once the handler has set startDone, taps do nothing.
		if (!this.poiMatch.startDone) {
			this.poiMatch.startResultView.setText("正在连网查询，请稍候");
			new Thread(new PoiMatchSearchTask(this)).start();
		}
	}

	final POIMatch poiMatch;
}
