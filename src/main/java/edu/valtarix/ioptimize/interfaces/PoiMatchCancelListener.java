/*
 * Dialog cancel handler: when the dialog is cancelled, for example with the back key, the owning
 * POIMatch activity is finished.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class PoiMatchCancelListener implements OnCancelListener {
	PoiMatchCancelListener(POIMatch poiMatch) {
		this.poiMatch = poiMatch;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		this.poiMatch.finish();
	}

	final POIMatch poiMatch;
}
