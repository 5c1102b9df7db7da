// Part of the search stand-ins: what a search found, in pages of 10, for BusPagedResult and PoiPagedResult.
package standin;

import java.util.ArrayList;
import java.util.List;

public class PagedList<T>
{
	static final int PAGE_SIZE = 10;

	private final List<T> items;

	protected PagedList(List<T> items)
	{
		this.items = items;
	}

	public int getPageCount()
	{
		return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Page 1 is the first; a page past the end is an empty list. */
	public List<T> getPage(int page)
	{
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= items.size())
		{
			return new ArrayList<T>();
		}
		return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
	}
}
