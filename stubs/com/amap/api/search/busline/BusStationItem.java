// Stand-in for the search SDK's BusStationItem: one stop of a bus line (point in degrees).
package com.amap.api.search.busline;

import com.amap.api.search.core.LatLonPoint;

public class BusStationItem
{
	private String mName;
	private LatLonPoint mCoord;

	public BusStationItem()
	{
	}

	public void setmName(String name)
	{
		mName = name;
	}

	public String getmName()
	{
		return mName;
	}

	public void setmCoord(LatLonPoint coord)
	{
		mCoord = coord;
	}

	public LatLonPoint getmCoord()
	{
		return mCoord;
	}
}
