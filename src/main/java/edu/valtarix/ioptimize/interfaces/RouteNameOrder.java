/*
 * Comparator that sorts by start-point name with String.compareTo, then by start-point type index,
 * then failures before successes. Remaining ties sort by route count, then transfers, then walking
 * distance, then distance, all ascending.
 */
package edu.valtarix.ioptimize.interfaces;

import java.util.Comparator;

import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;

public final class RouteNameOrder implements Comparator
{
	final RouteList routeList;
	
	public RouteNameOrder(RouteList routeList) {
		this.routeList = routeList;
	}

	public final int compare(Object p1, Object p2) {
		RouteSearchResult r1 = (RouteSearchResult) p1;
		RouteSearchResult r2 = (RouteSearchResult) p2;
		
		if (r1.getStartPoint().getName().equals(r2.getStartPoint().getName())) {
			if (r1.getStartPoint().getType() == r2.getStartPoint().getType()) {
				if (r1.isSuccess() == r2.isSuccess()) {
					if (r1.getRoutes().size() == r2.getRoutes().size()) {
						if (r1.getTransferCount() == r2.getTransferCount()) {
							if (r1.getWalkDistance() == r2.getWalkDistance()) {
								return (r1.getDistance() - r2.getDistance());
							} else {
								return (r1.getWalkDistance() - r2.getWalkDistance());
							}
						} else {
							return (r1.getTransferCount() - r2.getTransferCount());
						}
					} else {
						return (r1.getRoutes().size() - r2.getRoutes().size());
					}
				} else {
					// With equal names and types, a failed result comes first: compare(successful,
					// failed) returns 1.
					if (r1.isSuccess()) {
						return 1;
					} else {
						return -1;
					}
				}
			} else {
				// Same-named start points of different types sort by the difference of their
				// PointType.toIndex values.
				return (PointType.toIndex(r1.getStartPoint().getType()) - PointType.toIndex(r2.getStartPoint().getType()));
			}
		} else {
			return r1.getStartPoint().getName().compareTo(r2.getStartPoint().getName());
		}
	}
}
