/*
 * Handles a tap in LineStationInformation's list by toggling mode. The tapped MapPoint becomes the
 * current point, mode flips between 0 and 1, and stations reload. A null entry shows a message
 * dialog and leaves the mode unchanged.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;
import android.widget.AdapterView;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.ui2.MessageDialog;

final class LineStationInformationItemClickListener implements AdapterView.OnItemClickListener
{
	final LineStationInformation information;
	
	LineStationInformationItemClickListener(LineStationInformation information) {
		this.information = information;
	}
	
	public final void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
		// In mode 0 a missing entry is reported as no station info, and in mode 1 as no line info;
		// any other mode ignores taps.
		if (information.mode == 0) {
			MapPoint station = information.adapter.getStation(position);
			
			if (station == null) {
				new MessageDialog(information, "没有当前站点信息", "").show();
			} else {
				information.point = station;
				information.mode = 1;
				information.loadStations();
			}
		} else if (information.mode == 1) {
			MapPoint station = information.adapter.getStation(position);
			
			if (station == null) {
				new MessageDialog(information, "没有当前线路信息", "").show();
			} else {
				information.point = station;
				System.out.println("address=" + station.getDetail());
				information.mode = 0;
				information.loadStations();
			}
		}
	}
}
