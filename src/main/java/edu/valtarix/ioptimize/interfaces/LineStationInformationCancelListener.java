/*
 * On dialog cancel, finishes the LineStationInformation screen without setting a result, then
 * calls finishAndCollect on it.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;

final class LineStationInformationCancelListener implements DialogInterface.OnCancelListener
{
	final LineStationInformation information;
	
	LineStationInformationCancelListener(LineStationInformation information) {
		this.information = information;
	}

	public final void onCancel(DialogInterface dialog) {
		information.finish();
		edu.valtarix.ioptimize.util.ActivityTransition.create(information).finishAndCollect();
	}
}
