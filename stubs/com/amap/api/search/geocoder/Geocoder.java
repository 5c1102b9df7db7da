// Stand-in for the search SDK's Geocoder (reverse geocoding): the city whose area covers the point,
// then its nearest places and bus stops from standin/search-data.json as android.location.Address
// (locality = city, adminArea = province, subLocality = district, featureName = place). Outside
// every known city the list is empty.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.SearchData;

public class Geocoder
{
	public Geocoder(Context context)
	{
	}

	/**
	 * Answers from local data and never throws AMapException, whereas the SDK asks its online
	 * service and throws it when that fails; the context passed in is not kept.
	 */
	public List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) throws AMapException
	{
		List<Address> addresses = new ArrayList<Address>();
		SearchData.City city = null;
		double best = Double.MAX_VALUE;
		for (SearchData.City c : SearchData.cities())
		{
			double d = SearchData.distance(latitude, longitude, c.latitude, c.longitude);
			if (d <= c.radiusMetres && d < best)
			{
				best = d;
				city = c;
			}
		}
		if (city == null || city.places.isEmpty())
		{
			return addresses;
		}
		// Candidates: the city's places and its lines' stops, nearest first.
		List<SearchData.Place> features = new ArrayList<SearchData.Place>(city.places);
		for (SearchData.Line line : SearchData.lines())
		{
			if (!line.cityCode.equals(city.code))
			{
				continue;
			}
			for (SearchData.Stop stop : line.stops)
			{
				SearchData.Place place = new SearchData.Place();
				place.name = stop.name;
				place.latitude = stop.latitude;
				place.longitude = stop.longitude;
				place.district = nearestPlace(city, stop.latitude, stop.longitude).district;
				features.add(place);
			}
		}
		Collections.sort(features, new Comparator<SearchData.Place>()
		{
			@Override
			public int compare(SearchData.Place a, SearchData.Place b)
			{
				return Double.compare(SearchData.distance(latitude, longitude, a.latitude, a.longitude),
						SearchData.distance(latitude, longitude, b.latitude, b.longitude));
			}
		});
		List<String> names = new ArrayList<String>();
		for (SearchData.Place place : features)
		{
			if (addresses.size() >= maxResults)
			{
				break;
			}
			if (names.contains(place.name))
			{
				continue;
			}
			names.add(place.name);
			Address address = new Address(Locale.CHINA);
			address.setCountryName("中国");
			address.setAdminArea(city.province);
			address.setLocality(city.locality);
			address.setSubLocality(place.district);
			address.setFeatureName(place.name);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			addresses.add(address);
		}
		return addresses;
	}

	private static SearchData.Place nearestPlace(SearchData.City city, double latitude, double longitude)
	{
		SearchData.Place nearest = null;
		double best = Double.MAX_VALUE;
		for (SearchData.Place place : city.places)
		{
			double d = SearchData.distance(latitude, longitude, place.latitude, place.longitude);
			if (d < best)
			{
				best = d;
				nearest = place;
			}
		}
		return nearest;
	}
}
