// Stand-in for the search SDK's PoiPagedResult: the places a PoiSearch found, in pages of 10.
package com.amap.api.search.poisearch;

import java.util.ArrayList;
import java.util.List;

public final class PoiPagedResult
{
	static final int PAGE_SIZE = 10;

	private final List<PoiItem> items;

	PoiPagedResult(List<PoiItem> items)
	{
		this.items = items;
	}

	public int getPageCount()
	{
		return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Page 1 is the first; a page past the end is an empty list. */
	public List<PoiItem> getPage(int page)
	{
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= items.size())
		{
			return new ArrayList<PoiItem>();
		}
		return new ArrayList<PoiItem>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
	}
}
