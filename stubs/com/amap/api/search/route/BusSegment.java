// Stand-in for the search SDK's BusSegment: a ride on one line from a boarding stop to an
// alighting stop. The stop number counts both of them; the pass stops are those in between; the
// shape points (one per stop, boarding first) are in micro-degrees.
package com.amap.api.search.route;

import com.amap.api.search.core.LatLonPoint;

public class BusSegment extends Segment
{
	private final String lineName;
	private final String onStationName;
	private final String offStationName;
	private final String[] passStopName;
	private final LatLonPoint[] shapes;

	public BusSegment(LatLonPoint start, LatLonPoint end, int length, String lineName, String onStationName,
			String offStationName, String[] passStopName, LatLonPoint[] shapes)
	{
		super(start, end, length);
		this.lineName = lineName;
		this.onStationName = onStationName;
		this.offStationName = offStationName;
		this.passStopName = passStopName;
		this.shapes = shapes;
	}

	public String getLineName()
	{
		return lineName;
	}

	public String getOnStationName()
	{
		return onStationName;
	}

	public String getOffStationName()
	{
		return offStationName;
	}

	public int getStopNumber()
	{
		return passStopName.length + 2;
	}

	public String[] getPassStopName()
	{
		return passStopName;
	}

	public LatLonPoint[] getShapes()
	{
		return shapes;
	}
}
