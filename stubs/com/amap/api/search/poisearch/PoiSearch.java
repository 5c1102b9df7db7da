// Stand-in for the search SDK's PoiSearch: finds the places of standin/search-data.json whose name
// (first) or address contains the keyword, in the city of the query's area code (any city without
// one). Every bus stop is a place too, titled "<stop>(公交站)" with its lines as the address.
package com.amap.api.search.poisearch;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.SearchData;

public class PoiSearch
{
	public static class Query
	{
		private final String keyword;
		private final String city;

		public Query(String keyword, String category)
		{
			this(keyword, category, null);
		}

		public Query(String keyword, String category, String city)
		{
			// The category argument is dropped in this stub, unlike the AMap search service, which
			// limits the places it finds to that category.
			this.keyword = keyword;
			this.city = city;
		}
	}

	private final Query query;

	public PoiSearch(Context context, Query query)
	{
		this.query = query;
	}

	public PoiPagedResult searchPOI() throws AMapException
	{
		List<PoiItem> byName = new ArrayList<PoiItem>();
		List<PoiItem> byAddress = new ArrayList<PoiItem>();
		String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase();
		if (keyword.length() == 0)
		{
			return new PoiPagedResult(byName);
		}
		for (SearchData.City city : SearchData.cities())
		{
			if (SearchData.restricts(query.city) && !city.code.equals(query.city))
			{
				continue;
			}
			for (SearchData.Place place : city.places)
			{
				PoiItem item = new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name, place.address);
				if (place.name.toLowerCase().contains(keyword))
				{
					byName.add(item);
				}
				else if (place.address.toLowerCase().contains(keyword))
				{
					byAddress.add(item);
				}
			}
			// Stops by name, each once, with the lines calling there.
			Map<String, SearchData.Stop> stops = new LinkedHashMap<String, SearchData.Stop>();
			Map<String, List<String>> stopLines = new LinkedHashMap<String, List<String>>();
			for (SearchData.Line line : SearchData.lines())
			{
				if (!line.cityCode.equals(city.code))
				{
					continue;
				}
				for (SearchData.Stop stop : line.stops)
				{
					if (!stops.containsKey(stop.name))
					{
						stops.put(stop.name, stop);
						stopLines.put(stop.name, new ArrayList<String>());
					}
					if (!stopLines.get(stop.name).contains(line.key))
					{
						stopLines.get(stop.name).add(line.key);
					}
				}
			}
			for (SearchData.Stop stop : stops.values())
			{
				if (stop.name.toLowerCase().contains(keyword))
				{
					byName.add(new PoiItem(new LatLonPoint(stop.latitude, stop.longitude), stop.name + "(公交站)",
							String.join(";", stopLines.get(stop.name))));
				}
			}
		}
		byName.addAll(byAddress);
		return new PoiPagedResult(byName);
	}
}
