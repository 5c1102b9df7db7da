// Not a stand-in itself: the shared data of the map-search stand-ins (com.amap.api.search.*),
// read once from standin/search-data.json on the class path.
package standin;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.AMapException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses standin/search-data.json into cities with their places and into bus lines with their
 * stops, on the first call to cities() or lines(); cities stays null after a failure, so the next
 * call reads the file again. Each line not marked loop becomes two entries: the forward one, named
 * key(first stop--last stop), and a reversed copy whose id ends in "R". A loop line is kept once
 * and named by its key alone. Any failure is raised as an AMapException.
 */
public final class SearchData
{
	public static final class City
	{
		public String code;
		public String locality;
		public String province;
		public double latitude;
		public double longitude;
		public double radiusMetres;
		public final List<Place> places = new ArrayList<Place>();
	}

	public static final class Place
	{
		public String name;
		public String address;
		public String district;
		public double latitude;
		public double longitude;
	}

	public static final class Stop
	{
		public String name;
		public double latitude;
		public double longitude;
	}

	/** One direction of a bus line. */
	public static final class Line
	{
		public String id;
		public String name;
		public String key;
		public String cityCode;
		public String startTime;
		public String endTime;
		public boolean loop;
		public final List<Stop> stops = new ArrayList<Stop>();
	}

	private static List<City> cities;
	private static List<Line> lines;

	public static synchronized List<City> cities() throws AMapException
	{
		load();
		return cities;
	}

	public static synchronized List<Line> lines() throws AMapException
	{
		load();
		return lines;
	}

	/** Metres between two points in degrees. */
	public static double distance(double lat1, double lng1, double lat2, double lng2)
	{
		return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
	}

	/** True when the area code is given and names a city ("null" and null mean any city). */
	public static boolean restricts(String code)
	{
		return code != null && code.length() > 0 && !code.equals("null");
	}

	private static void load() throws AMapException
	{
		if (cities != null)
		{
			return;
		}
		try
		{
			InputStream in = SearchData.class.getResourceAsStream("search-data.json");
			if (in == null)
			{
				throw new AMapException("search-data.json not on the class path");
			}
			byte[] bytes = in.readAllBytes();
			in.close();
			JSONObject root = new JSONObject(new String(bytes, "UTF-8"));
			List<City> cityList = new ArrayList<City>();
			JSONArray cityArray = root.getJSONArray("cities");
			for (int i = 0; i < cityArray.length(); i++)
			{
				JSONObject c = cityArray.getJSONObject(i);
				City city = new City();
				city.code = c.getString("code");
				city.locality = c.getString("locality");
				city.province = c.getString("province");
				city.latitude = c.getJSONArray("center").getDouble(0);
				city.longitude = c.getJSONArray("center").getDouble(1);
				city.radiusMetres = c.getDouble("radiusKm") * 1000;
				JSONArray placeArray = c.getJSONArray("places");
				for (int j = 0; j < placeArray.length(); j++)
				{
					JSONArray p = placeArray.getJSONArray(j);
					Place place = new Place();
					place.name = p.getString(0);
					place.address = p.getString(1);
					place.district = p.getString(2);
					place.latitude = p.getDouble(3);
					place.longitude = p.getDouble(4);
					city.places.add(place);
				}
				cityList.add(city);
			}
			List<Line> lineList = new ArrayList<Line>();
			JSONArray lineArray = root.getJSONArray("lines");
			for (int i = 0; i < lineArray.length(); i++)
			{
				JSONObject l = lineArray.getJSONObject(i);
				Line line = new Line();
				line.id = l.getString("id");
				line.key = l.getString("key");
				line.cityCode = l.getString("city");
				line.startTime = l.getString("start");
				line.endTime = l.getString("end");
				line.loop = l.optBoolean("loop", false);
				JSONArray stopArray = l.getJSONArray("stops");
				for (int j = 0; j < stopArray.length(); j++)
				{
					JSONArray s = stopArray.getJSONArray(j);
					Stop stop = new Stop();
					stop.name = s.getString(0);
					stop.latitude = s.getDouble(1);
					stop.longitude = s.getDouble(2);
					line.stops.add(stop);
				}
				if (line.loop)
				{
					line.name = line.key;
					lineList.add(line);
					continue;
				}
				line.name = nameOf(line);
				lineList.add(line);
				Line back = new Line();
				back.id = line.id + "R";
				back.key = line.key;
				back.cityCode = line.cityCode;
				back.startTime = line.startTime;
				back.endTime = line.endTime;
				back.stops.addAll(line.stops);
				Collections.reverse(back.stops);
				back.name = nameOf(back);
				lineList.add(back);
			}
			cities = cityList;
			lines = lineList;
		}
		catch (AMapException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new AMapException("search data unreadable: " + e);
		}
	}

	private static String nameOf(Line line)
	{
		return line.key + "(" + line.stops.get(0).name + "--" + line.stops.get(line.stops.size() - 1).name + ")";
	}
}
