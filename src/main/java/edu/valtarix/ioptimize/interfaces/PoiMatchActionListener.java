/*
 * Click handler that asks POIMatch to start its route search, then closes the POIMatch screen
 * through ActivityTransition's finish.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.view.View.OnClickListener;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class PoiMatchActionListener implements OnClickListener {
	PoiMatchActionListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onClick(View paramView) {
		POIMatch.startRouteSearch(this.poiMatch);
		ActivityTransition.create(this.poiMatch).finish();
	}

	final POIMatch poiMatch;
}
