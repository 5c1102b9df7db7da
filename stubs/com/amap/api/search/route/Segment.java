// Stand-in for the search SDK's route Segment: one step of a transit plan; a plain Segment is a walk.
package com.amap.api.search.route;

import com.amap.api.search.core.LatLonPoint;

public class Segment
{
	private final LatLonPoint start;
	private final LatLonPoint end;
	private final int length;

	public Segment(LatLonPoint start, LatLonPoint end, int length)
	{
		this.start = start;
		this.end = end;
		this.length = length;
	}

	/** Metres. */
	public int getLength()
	{
		return length;
	}

	/** Where the step begins, in degrees. */
	public LatLonPoint getStart()
	{
		return start;
	}

	/** Where the step ends, in degrees. */
	public LatLonPoint getEnd()
	{
		return end;
	}
}
