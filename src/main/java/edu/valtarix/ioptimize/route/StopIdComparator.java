/*
 * Orders Integer station ids by the index of the entry each resolves to in RoutePlanner.stations,
 * ascending; e.g. indexes 4 and 1 give 3, so the second id sorts first.
 */
package edu.valtarix.ioptimize.route;

import java.util.Comparator;

public final class StopIdComparator implements Comparator
{
    final RoutePlanner planner;
    
    public StopIdComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final Integer stopId = (Integer)o;
        final Integer stopId2 = (Integer)o2;
        return RoutePlanner.stations.get(stopId).getIndex() - RoutePlanner.stations.get(stopId2).getIndex();
    }
}
