package edu.valtarix.ioptimize.interfaces;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.core.AMapException;

import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.ui2.MessageDialog;

final class LineStationInformationLoadRunnable implements Runnable
{
	final LineStationInformation information;
	
	LineStationInformationLoadRunnable(LineStationInformation information) {
		this.information = information;
	}
	
	/**
	 * Runs off the UI thread. It searches one line by pointIdentify within the city's area code
	 * and keeps the first item of page 1.
	 */
	public final void run() {
		information.busQuery = new BusQuery(information.pointIdentify, BusQuery.SearchType.BY_ID, CityUtils.toAreaCode(information.cityName));
		information.busSearch = new BusSearch(information, information.busQuery);
		
		try {
			information.busPagedResult = information.busSearch.searchBusLine();
			if (information.busPagedResult != null) {
				information.busLines = information.busPagedResult.getPage(1);
			}
			if (!information.busLines.isEmpty()) {
				information.busLine = (BusLineItem) information.busLines.get(0);
			}
		} catch (AMapException e) {
			e.printStackTrace();
			// The screen closes its progress dialog on the empty list and says the line is missing.
			new MessageDialog(information, "没有当前线路信息", "").show();
			information.loadHandler.sendEmptyMessage(0);
		}
		
		// After a search that ran, message 0 is sent only when busLine is set. A search that finds
		// nothing sends no message.
		if (information.busLine != null) {
			information.busLineStations = information.busLine.getmStations();
			information.loadHandler.sendEmptyMessage(0);
		}
	}
}
