/*
 * Orders TransferCandidate objects by transfer site, then by getOrder, both ascending; e.g. two
 * candidates at site 4 with orders 2 and 1 compare as 1, so the one with order 1 comes first.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.TransferCandidate;

import java.util.Comparator;

public final class TripComparator implements Comparator
{
    final RoutePlanner planner;
    
    public TripComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final TransferCandidate transferCandidate = (TransferCandidate)o;
        final TransferCandidate transferCandidate2 = (TransferCandidate)o2;
        int n;
        if (transferCandidate.getTransferSite() != transferCandidate2.getTransferSite()) {
            n = transferCandidate.getTransferSite() - transferCandidate2.getTransferSite();
        }
        else {
            n = transferCandidate.getOrder() - transferCandidate2.getOrder();
        }
        return n;
    }
}
