/*
 * Returns from LineStationInformation: sets RESULT_OK with an intent naming LineStation, finishes,
 * and calls finishAndCollect. The cancel listener, by contrast, sets no result.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.LineStation;

final class LineStationInformationLineStationClickListener implements View.OnClickListener
{
	final LineStationInformation information;
	
	LineStationInformationLineStationClickListener(LineStationInformation information) {
		this.information = information;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(information, LineStation.class);
		information.setResult(Activity.RESULT_OK, intent);
		information.finish();
		edu.valtarix.ioptimize.util.ActivityTransition.create(information).finishAndCollect();
	}
}
