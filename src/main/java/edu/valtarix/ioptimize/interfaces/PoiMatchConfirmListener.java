/*
 * Click handler that stores an intent aimed at MainConsole on POIMatch, returns it as a successful
 * result, and then finishes POIMatch.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import edu.valtarix.ioptimize.MainConsole;

final class PoiMatchConfirmListener implements OnClickListener {
	PoiMatchConfirmListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onClick(View paramView) {
		this.poiMatch.routeIntent = new Intent(this.poiMatch, MainConsole.class);
		// -1 is Activity.RESULT_OK, so the calling activity receives this intent as a success.
		this.poiMatch.setResult(-1, this.poiMatch.routeIntent);
		this.poiMatch.finish();
	}

	final POIMatch poiMatch;
}
