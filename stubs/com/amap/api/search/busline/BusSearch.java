// Stand-in for the search SDK's BusSearch over the lines of standin/search-data.json: BY_ID finds
// the line (one direction) with that id; BY_STATION_NAME finds the lines with a stop whose name
// contains the keyword, or whose own name does. Lines outside the query's area code are skipped
// (no area code or "null" means any city).
package com.amap.api.search.busline;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.SearchData;

public class BusSearch
{
	private final BusQuery query;

	public BusSearch(Context context, BusQuery query)
	{
		this.query = query;
	}

	/**
	 * Searches only local data and never throws AMapException, whereas the SDK queries its online
	 * service and throws it when that fails.
	 */
	public BusPagedResult searchBusLine() throws AMapException
	{
		List<BusLineItem> found = new ArrayList<BusLineItem>();
		String keyword = query.keyword == null ? "" : query.keyword.trim();
		if (keyword.length() == 0)
		{
			return new BusPagedResult(found);
		}
		for (SearchData.Line line : SearchData.lines())
		{
			if (SearchData.restricts(query.city) && !line.cityCode.equals(query.city))
			{
				continue;
			}
			boolean match;
			if (query.type == BusQuery.SearchType.BY_ID)
			{
				match = line.id.equals(keyword);
			}
			else
			{
				match = line.name.contains(keyword);
				for (SearchData.Stop stop : line.stops)
				{
					match |= stop.name.contains(keyword);
				}
			}
			if (match)
			{
				ArrayList<BusStationItem> stations = new ArrayList<BusStationItem>();
				for (SearchData.Stop stop : line.stops)
				{
					BusStationItem station = new BusStationItem();
					station.setmName(stop.name);
					station.setmCoord(new LatLonPoint(stop.latitude, stop.longitude));
					stations.add(station);
				}
				found.add(new BusLineItem(line.name, line.id, line.key, line.startTime, line.endTime, stations));
			}
		}
		return new BusPagedResult(found);
	}
}
