/*
 * Orders TransferCandidate objects by line index, then by the index of the endpoint site's station
 * in RoutePlanner.stations, then by the transfer site's station index, all ascending.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.TransferCandidate;

import java.util.Comparator;

public final class SegmentStopComparator implements Comparator
{
    final RoutePlanner planner;
    
    public SegmentStopComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final TransferCandidate transferCandidate = (TransferCandidate)o;
        final TransferCandidate transferCandidate2 = (TransferCandidate)o2;
        int n;
        if (transferCandidate.getLineIndex() != transferCandidate2.getLineIndex()) {
            n = transferCandidate.getLineIndex() - transferCandidate2.getLineIndex();
        }
        else if (RoutePlanner.stations.get(transferCandidate.getEndpointSite()).getIndex() != RoutePlanner.stations.get(transferCandidate2.getEndpointSite()).getIndex()) {
            n = RoutePlanner.stations.get(transferCandidate.getEndpointSite()).getIndex() - RoutePlanner.stations.get(transferCandidate2.getEndpointSite()).getIndex();
        }
        else {
            n = RoutePlanner.stations.get(transferCandidate.getTransferSite()).getIndex() - RoutePlanner.stations.get(transferCandidate2.getTransferSite()).getIndex();
        }
        return n;
    }
}
