/*
 * Orders RouteSearchResult objects by message text, then walk distance, then distance, each
 * ascending. E.g. equal messages and walk distances with distances 1500 and 900 give 600, so the
 * 900 result sorts first.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.RouteSearchResult;

import java.util.Comparator;

public final class RouteSummaryComparator implements Comparator
{
    final RoutePlanner planner;
    
    public RouteSummaryComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final RouteSearchResult routes = (RouteSearchResult)o;
        final RouteSearchResult routes2 = (RouteSearchResult)o2;
        int n;
        if (routes.getMessage().equals(routes2.getMessage())) {
            if (routes.getWalkDistance() == routes2.getWalkDistance()) {
                n = routes.getDistance() - routes2.getDistance();
            }
            else {
                n = routes.getWalkDistance() - routes2.getWalkDistance();
            }
        }
        else {
            // String.compareTo orders messages by UTF-16 code unit, not by locale.
            n = routes.getMessage().compareTo(routes2.getMessage());
        }
        return n;
    }
}
