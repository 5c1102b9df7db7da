// Stand-in for the search SDK's BusPagedResult: the lines a BusSearch found, in pages of 10.
package com.amap.api.search.busline;

import java.util.ArrayList;
import java.util.List;

public final class BusPagedResult
{
	static final int PAGE_SIZE = 10;

	private final List<BusLineItem> items;

	BusPagedResult(List<BusLineItem> items)
	{
		this.items = items;
	}

	public int getPageCount()
	{
		return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Page 1 is the first; a page past the end is an empty list. */
	public List<BusLineItem> getPage(int page)
	{
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= items.size())
		{
			return new ArrayList<BusLineItem>();
		}
		return new ArrayList<BusLineItem>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
	}
}
