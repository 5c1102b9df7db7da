/*
 * Item-click handler for the local start station list (startListView). The tapped station becomes
 * startPoint and the list is rebuilt with that row marked. Only when network start results exist
 * and startDone is set is startMoreListView rebuilt with 999. No route search is started from
 * here.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import edu.valtarix.ioptimize.adapter.PoiMatchAdapter;

final class PoiMatchStartSelectListener implements OnItemClickListener {
	PoiMatchStartSelectListener(POIMatch paramPOIMatch) {
		this.poiMatch = paramPOIMatch;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The position indexes the adapter shown at tap time, so it is read before that adapter is
		// replaced.
		this.poiMatch.startPoint = this.poiMatch.startListAdapter
				.getStation(paramInt);

		this.poiMatch.startListAdapter = new PoiMatchAdapter(this.poiMatch,
				this.poiMatch.startStations, paramInt, (byte) 0);
		this.poiMatch.startListView
				.setAdapter(this.poiMatch.startListAdapter);
		this.poiMatch.startListView
				.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.poiMatch.startListView
				.setOnItemClickListener(this.poiMatch.endItemListener);

		// Until the handler's 1001 branch sets startDone, the network list is left as it is.
		if ((this.poiMatch.startResults == null)
				|| (this.poiMatch.startResults.size() == 0)
				|| (!this.poiMatch.startDone))
			return;

		this.poiMatch.endListAdapter = new PoiMatchAdapter(this.poiMatch,
				this.poiMatch.startResults, 999);
		this.poiMatch.startMoreListView
				.setAdapter(this.poiMatch.endListAdapter);
		this.poiMatch.startMoreListView
				.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.poiMatch.startMoreListView
				.setOnItemClickListener(this.poiMatch.startItemListener);

	}

	final POIMatch poiMatch;
}
