/*
 * Orders Station objects by line id, and stations on the same line by the index stored for their
 * station id in RoutePlanner.stations; e.g. indexes 2 and 9 on one line give -7 and keep that
 * order.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.Station;

import java.util.Comparator;

public final class SequenceComparator implements Comparator
{
    final RoutePlanner planner;
    
    public SequenceComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final Station station = (Station)o;
        final Station station2 = (Station)o2;
        int n;
        if (station.getLineId() != station2.getLineId()) {
            n = station.getLineId() - station2.getLineId();
        }
        else {
            final int stationId = station.getStationId();
            final int stationId2 = station2.getStationId();
            n = RoutePlanner.stations.get(stationId).getIndex() - RoutePlanner.stations.get(stationId2).getIndex();
        }
        return n;
    }
}
