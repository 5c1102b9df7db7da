// Stand-in for the search SDK's PoiItem: one place found by PoiSearch (point in degrees).
package com.amap.api.search.poisearch;

import com.amap.api.search.core.LatLonPoint;

public class PoiItem
{
	private final LatLonPoint point;
	private final String title;
	private final String snippet;

	public PoiItem(LatLonPoint point, String title, String snippet)
	{
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle()
	{
		return title;
	}

	/** The address. */
	public String getSnippet()
	{
		return snippet;
	}

	public LatLonPoint getPoint()
	{
		return point;
	}
}
