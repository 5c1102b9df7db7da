// Stand-in for the search SDK's BusQuery: what to look for (a line id, or a stop/line name) in which city.
package com.amap.api.search.busline;

public class BusQuery
{
	public enum SearchType
	{
		BY_ID, BY_STATION_NAME
	}

	final String keyword;
	final SearchType type;
	final String city;

	public BusQuery(String keyword, SearchType type, String city)
	{
		this.keyword = keyword;
		this.type = type;
		this.city = city;
	}
}
