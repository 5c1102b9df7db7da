// Stand-in for the search SDK's PoiPagedResult: the places a PoiSearch found, in pages of 10.
package com.amap.api.search.poisearch;

import java.util.List;

import standin.PagedList;

public final class PoiPagedResult extends PagedList<PoiItem>
{
	PoiPagedResult(List<PoiItem> items)
	{
		super(items);
	}
}
