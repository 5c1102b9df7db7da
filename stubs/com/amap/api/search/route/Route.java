// Stand-in for the search SDK's Route (transit planning) over the lines of standin/search-data.json.
// A plan walks to a stop within walking range of the start, rides a line to a stop within walking
// range of the end and walks on: steps walk, bus, walk. Only when no line serves both ends, it rides
// two lines with a short walk between (walk, bus, walk, bus, walk). For each line (or pair of lines)
// the stops are those with the least walking, then the shortest ride. Plans are sorted by length
// (walking weighs three times, a transfer adds 2 km), at most five. No plan: an empty list.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.SearchData;

public class Route
{
	public static class FromAndTo
	{
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to)
		{
			this.from = from;
			this.to = to;
		}
	}

	static final double WALK_METRES = 1000;
	static final double TRANSFER_WALK_METRES = 300;
	static final double WALK_WEIGHT = 3;
	static final double TRANSFER_PENALTY = 2000;
	static final int MAX_PLANS = 5;

	private final List<Segment> steps;
	private final long walked;
	private final long ridden;
	private final double cost;

	Route(List<Segment> steps, double walked, double ridden, int transfers)
	{
		this.steps = steps;
		this.walked = Math.round(walked);
		this.ridden = Math.round(ridden);
		this.cost = ridden + WALK_WEIGHT * walked + TRANSFER_PENALTY * transfers;
	}

	public int getStepCount()
	{
		return steps.size();
	}

	public Segment getStep(int index)
	{
		return steps.get(index);
	}

	/** A ride from index on to index off (off > on; on a loop line off may run past the end once). */
	private static final class Ride
	{
		final SearchData.Line line;
		final int on;
		final int off;

		Ride(SearchData.Line line, int on, int off)
		{
			this.line = line;
			this.on = on;
			this.off = off;
		}

		SearchData.Stop stop(int i)
		{
			return stopOf(line, i);
		}

		double length()
		{
			double metres = 0;
			for (int i = on; i < off; i++)
			{
				metres += distance(stop(i), stop(i + 1));
			}
			return metres;
		}
	}

	/**
	 * The mode argument is ignored in this stub. In the AMap SDK, the mode picks the kind of route
	 * and its strategy, such as a driving route or a transit plan with the fewest transfers or the
	 * least walking. Here every call plans transit and ranks plans by the same weighted cost. The
	 * call is answered from local data and never throws AMapException.
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException
	{
		List<SearchData.Line> lines = SearchData.lines();
		LatLonPoint from = fromAndTo.from;
		LatLonPoint to = fromAndTo.to;
		Map<String, Route> best = new LinkedHashMap<String, Route>();
		for (int transfers = 0; transfers < 2 && best.isEmpty(); transfers++)
		{
			for (SearchData.Line first : lines)
			{
				for (int on = 0; on < first.stops.size(); on++)
				{
					if (distance(from, first.stops.get(on)) > WALK_METRES)
					{
						continue;
					}
					for (int off = on + 1; off <= lastIndex(first, on); off++)
					{
						Ride ride = new Ride(first, on, off);
						if (transfers == 0)
						{
							keep(best, first.id, plan(from, to, ride, null));
							continue;
						}
						for (SearchData.Line second : lines)
						{
							if (second.key.equals(first.key) || !second.cityCode.equals(first.cityCode))
							{
								continue;
							}
							for (int on2 = 0; on2 < second.stops.size(); on2++)
							{
								if (distance(ride.stop(off), second.stops.get(on2)) > TRANSFER_WALK_METRES)
								{
									continue;
								}
								for (int off2 = on2 + 1; off2 <= lastIndex(second, on2); off2++)
								{
									keep(best, first.id + "+" + second.id, plan(from, to, ride, new Ride(second, on2, off2)));
								}
							}
						}
					}
				}
			}
		}
		List<Route> routes = new ArrayList<Route>(best.values());
		Collections.sort(routes, new Comparator<Route>()
		{
			@Override
			public int compare(Route a, Route b)
			{
				return Double.compare(a.cost, b.cost);
			}
		});
		return new ArrayList<Route>(routes.subList(0, Math.min(MAX_PLANS, routes.size())));
	}

	private static void keep(Map<String, Route> best, String key, Route route)
	{
		Route kept = best.get(key);
		if (route != null && (kept == null || route.walked < kept.walked
				|| route.walked == kept.walked && route.ridden < kept.ridden))
		{
			best.put(key, route);
		}
	}

	/** The plan riding first (then second, if given), or null when its last stop is out of walking range of the end. */
	private static Route plan(LatLonPoint from, LatLonPoint to, Ride first, Ride second)
	{
		Ride last = second == null ? first : second;
		double walkOut = distance(last.stop(last.off), to);
		if (walkOut > WALK_METRES)
		{
			return null;
		}
		List<Segment> steps = new ArrayList<Segment>();
		double walked = distance(from, first.stop(first.on));
		steps.add(walk(from, point(first.stop(first.on))));
		steps.add(bus(first));
		double ridden = first.length();
		if (second != null)
		{
			steps.add(walk(point(first.stop(first.off)), point(second.stop(second.on))));
			steps.add(bus(second));
			walked += distance(first.stop(first.off), second.stop(second.on));
			ridden += second.length();
		}
		steps.add(walk(point(last.stop(last.off)), to));
		walked += walkOut;
		return new Route(steps, walked, ridden, second == null ? 0 : 1);
	}

	private static Segment walk(LatLonPoint start, LatLonPoint end)
	{
		return new Segment(start, end, (int) Math.round(distance(start, end)));
	}

	private static BusSegment bus(Ride ride)
	{
		String[] pass = new String[ride.off - ride.on - 1];
		LatLonPoint[] shapes = new LatLonPoint[ride.off - ride.on + 1];
		for (int i = ride.on; i <= ride.off; i++)
		{
			SearchData.Stop stop = ride.stop(i);
			if (i > ride.on && i < ride.off)
			{
				pass[i - ride.on - 1] = stop.name;
			}
			shapes[i - ride.on] = new LatLonPoint(Math.round(stop.latitude * 1e6), Math.round(stop.longitude * 1e6));
		}
		return new BusSegment(point(ride.stop(ride.on)), point(ride.stop(ride.off)), (int) Math.round(ride.length()),
				ride.line.name, ride.stop(ride.on).name, ride.stop(ride.off).name, pass, shapes);
	}

	/** The last index a ride boarding at on may reach: the line's end, or once round a loop (whose last stop is its first). */
	private static int lastIndex(SearchData.Line line, int on)
	{
		int n = line.stops.size();
		return line.loop ? on + n - 2 : n - 1;
	}

	private static SearchData.Stop stopOf(SearchData.Line line, int i)
	{
		int n = line.stops.size();
		return line.loop && i >= n ? line.stops.get(i - n + 1) : line.stops.get(i);
	}

	private static LatLonPoint point(SearchData.Stop stop)
	{
		return new LatLonPoint(stop.latitude, stop.longitude);
	}

	private static double distance(LatLonPoint a, SearchData.Stop b)
	{
		return SearchData.distance(a.getLatitude(), a.getLongitude(), b.latitude, b.longitude);
	}

	private static double distance(SearchData.Stop a, LatLonPoint b)
	{
		return SearchData.distance(a.latitude, a.longitude, b.getLatitude(), b.getLongitude());
	}

	private static double distance(SearchData.Stop a, SearchData.Stop b)
	{
		return SearchData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}

	private static double distance(LatLonPoint a, LatLonPoint b)
	{
		return SearchData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}
}
