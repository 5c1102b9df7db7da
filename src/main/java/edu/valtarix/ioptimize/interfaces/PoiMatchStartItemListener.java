/*
 * Item-click handler for the start network list (startMoreListView). It stores the tapped result
 * as startPoint and rebuilds that list with the tapped row marked. If local start stations exist,
 * it also rebuilds startListView with position 999. Unlike the destination handlers, it never
 * opens the route screen.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import edu.valtarix.ioptimize.adapter.PoiMatchAdapter;

final class PoiMatchStartItemListener implements OnItemClickListener {
	PoiMatchStartItemListener(POIMatch paramPOIMatch) {
		this.poiMatch = paramPOIMatch;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The station is read from endListAdapter, which holds the start network adapter, before
		// that field is replaced.
		this.poiMatch.startPoint = this.poiMatch.endListAdapter
				.getStation(paramInt);

		this.poiMatch.endListAdapter = new PoiMatchAdapter(this.poiMatch,
				this.poiMatch.startResults, paramInt);
		this.poiMatch.startMoreListView
				.setAdapter(this.poiMatch.endListAdapter);
		this.poiMatch.startMoreListView
				.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.poiMatch.startMoreListView
				.setOnItemClickListener(this.poiMatch.startItemListener);

		// With null or empty startStations, the local list is left untouched.
		if ((this.poiMatch.startStations == null)
				|| (this.poiMatch.startStations.size() == 0))
			return;

		this.poiMatch.startListAdapter = new PoiMatchAdapter(this.poiMatch,
				this.poiMatch.startStations, 999, (byte) 0);
		this.poiMatch.startListView
				.setAdapter(this.poiMatch.startListAdapter);
		this.poiMatch.startListView
				.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.poiMatch.startListView
				.setOnItemClickListener(this.poiMatch.endItemListener);

	}

	final POIMatch poiMatch;

}
