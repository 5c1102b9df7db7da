// Stand-in for the search SDK's BusPagedResult: the lines a BusSearch found, in pages of 10.
package com.amap.api.search.busline;

import java.util.List;

import standin.PagedList;

public final class BusPagedResult extends PagedList<BusLineItem>
{
	BusPagedResult(List<BusLineItem> items)
	{
		super(items);
	}
}
