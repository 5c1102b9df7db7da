// Stand-in for the search SDK's BusLineItem: one direction of a bus line with its stops in order.
// Start and end times are minutes after midnight, as text.
package com.amap.api.search.busline;

import java.util.ArrayList;

public class BusLineItem
{
	private final String mName;
	private final String mLineId;
	private final String mKeyName;
	private final String mStartTime;
	private final String mEndTime;
	private final ArrayList<BusStationItem> mStations;

	public BusLineItem(String name, String lineId, String keyName, String startTime, String endTime,
			ArrayList<BusStationItem> stations)
	{
		mName = name;
		mLineId = lineId;
		mKeyName = keyName;
		mStartTime = startTime;
		mEndTime = endTime;
		mStations = stations;
	}

	public String getmName()
	{
		return mName;
	}

	public String getmLineId()
	{
		return mLineId;
	}

	public String getmKeyName()
	{
		return mKeyName;
	}

	public String getmStartTime()
	{
		return mStartTime;
	}

	public String getmEndTime()
	{
		return mEndTime;
	}

	public ArrayList<BusStationItem> getmStations()
	{
		return mStations;
	}
}
