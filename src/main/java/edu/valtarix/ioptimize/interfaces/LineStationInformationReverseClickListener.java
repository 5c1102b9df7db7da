/*
 * Switches the screen to the opposite direction of the current line. If the searcher finds a
 * counterpart, its station names (looked up by its priority) and the point replace the current
 * ones and stations reload. Otherwise a dialog says there is no reverse line.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.ui2.MessageDialog;

final class LineStationInformationReverseClickListener implements View.OnClickListener
{
	final LineStationInformation information;
	
	LineStationInformationReverseClickListener(LineStationInformation information) {
		this.information = information;
	}

	public final void onClick(View v) {
		PointType type = information.point.getType();
		// For points that are neither bus lines nor subway lines, the click does nothing.
		if (type == PointType.PointTypeBusline || type == PointType.PointTypeSubwayline) {
			MapPoint mPoint = information.stationSearcher.findCounterpart(information.point);
			if (mPoint == null) {
				new MessageDialog(information, "当前线路没有反向线路", "").show();
			} else {
				information.results = information.stationSearcher.getStationNames(mPoint.getPriority());
				information.point = mPoint;
				information.loadStations();
			}
		}
	}
}
