/*
 * Item-click handler for the local destination station list (endListView). It stores the tapped
 * station as endPoint and rebuilds that list with the tapped row marked. Once the network
 * destination results are done, it also rebuilds endMoreListView with position 999. With a known
 * start point, it then builds the same RouteList intent as PoiMatchEndItemListener, increments
 * totalSearchCount and closes POIMatch.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import edu.valtarix.ioptimize.adapter.PoiMatchAdapter;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class PoiMatchEndSelectListener implements OnItemClickListener {
	PoiMatchEndSelectListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The station is read from the adapter being replaced, so the position refers to the list
		// as shown at tap time.
		this.poiMatch.endPoint = this.poiMatch.startMoreAdapter
				.getStation(paramInt);

		// The byte flag selects the station-list constructor of PoiMatchAdapter, and paramInt
		// marks the tapped row.
		this.poiMatch.startMoreAdapter = new PoiMatchAdapter(this.poiMatch,
				this.poiMatch.endStations, paramInt, (byte) 0);
		this.poiMatch.endListView.setAdapter(this.poiMatch.startMoreAdapter);
		this.poiMatch.endListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.poiMatch.endListView
				.setOnItemClickListener(this.poiMatch.endMoreItemListener);

		// The network list is refreshed only when results exist and endDone is set; until then it
		// is left to the handler's message 1002.
		if ((this.poiMatch.endResults != null)
				&& (this.poiMatch.endResults.size() != 0)
				&& (this.poiMatch.endDone)) {
			// 999 is passed in place of a row index, the same value the handler uses when
			// endTaskState is not 1.
			this.poiMatch.endMoreAdapter = new PoiMatchAdapter(this.poiMatch,
					this.poiMatch.endResults, 999);
			this.poiMatch.endMoreListView.setAdapter(this.poiMatch.endMoreAdapter);
			this.poiMatch.endMoreListView
					.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			this.poiMatch.endMoreListView
					.setOnItemClickListener(this.poiMatch.startMoreItemListener);
		}

		// Without a start point only the selection is kept, and no route search begins.
		if (this.poiMatch.hasStartPoint) {
			this.poiMatch.routeIntent = new Intent(this.poiMatch,
					RouteList.class);
			this.poiMatch.endLongitude = this.poiMatch.endPoint.getLongitude();
			this.poiMatch.endLatitude = this.poiMatch.endPoint.getLatitude();
			// These extra keys must match the ones RouteList reads and the ones
			// PoiMatchEndItemListener sends. The start name and start address are fixed strings.
			this.poiMatch.routeIntent.putExtra("edu.valtarix.ioptimize.STARTNAME",
					"当前位置")
					.putExtra("edu.valtarix.ioptimize.STARTLONGITUDE",
							this.poiMatch.startLongitude)
					.putExtra("edu.valtarix.ioptimize.STARTLATITUDE",
							this.poiMatch.startLatitude)
					.putExtra("edu.valtarix.ioptimize.STARTADDRESS", "没有信息")
					.putExtra("edu.valtarix.ioptimize.ENDNAME",
							this.poiMatch.endPoint.getName())
					.putExtra("edu.valtarix.ioptimize.ENDLONGITUDE",
							this.poiMatch.endLongitude)
					.putExtra("edu.valtarix.ioptimize.ENDLATITUDE",
							this.poiMatch.endLatitude)
					.putExtra("edu.valtarix.ioptimize.ENDADDRESS",
							this.poiMatch.endPoint.getAddress())
					.putExtra("edu.valtarix.ioptimize.SENDFROM",
							"edu.valtarix.ioptimize.POIMATCH")
					.putExtra("edu.valtarix.ioptimize.ISALGORITHMSELF",
							this.poiMatch.isAlgorithmSelf)
					.putExtra("edu.valtarix.ioptimize.MAINCONSOLEMODE",
							this.poiMatch.mainConsoleMode);
			this.poiMatch.preferences = this.poiMatch.getSharedPreferences(
					"UserDefaults", 0);
			// A missing counter reads as 0, so the first search stores 1.
			this.poiMatch.preferences.edit()
					.putInt("totalSearchCount",
							1 + this.poiMatch.preferences.getInt(
									"totalSearchCount", 0)).commit();
			// RouteList is started with request code 0, and then POIMatch is closed through
			// ActivityTransition.
			this.poiMatch.startActivityForResult(this.poiMatch.routeIntent, 0);
			ActivityTransition.create(this.poiMatch).finishSimple();
		}
	}

	final POIMatch poiMatch;
}
