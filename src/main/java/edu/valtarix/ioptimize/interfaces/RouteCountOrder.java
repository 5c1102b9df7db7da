/*
 * Comparator for route results that sorts in ascending order by route count, then transfers, then
 * walking distance, then success, then duration, then total distance. Each key is compared by int
 * difference.
 */
package edu.valtarix.ioptimize.interfaces;

import java.util.Comparator;

import edu.valtarix.ioptimize.data.RouteSearchResult;

public final class RouteCountOrder implements Comparator
{
	final RouteList routeList;
	
	public RouteCountOrder(RouteList routeList) {
		this.routeList = routeList;
	}

	public final int compare(Object p1, Object p2) {
		RouteSearchResult r1 = (RouteSearchResult) p1;
		RouteSearchResult r2 = (RouteSearchResult) p2;
		
		if (r1.getRoutes().size() == r2.getRoutes().size()) {
			if (r1.getTransferCount() == r2.getTransferCount()) {
				if (r1.getWalkDistance() == r2.getWalkDistance()) {
					if (r1.isSuccess() == r2.isSuccess()) {
						if (r1.getDuration() == r2.getDuration()) {
							return (r1.getDistance() - r2.getDistance());
						} else {
							return (r1.getDuration() - r2.getDuration());
						}
					} else {
						// Results that are equal so far put failures first. For example,
						// compare(successful, failed) returns 1, so the successful one sorts
						// later.
						if (r1.isSuccess()) {
							return 1;
						} else {
							return -1;
						}
					}
				} else {
					return (r1.getWalkDistance() - r2.getWalkDistance());
				}
			} else {
				return (r1.getTransferCount() - r2.getTransferCount());
			}
		} else {
			return (r1.getRoutes().size() - r2.getRoutes().size());
		}
	}
}
