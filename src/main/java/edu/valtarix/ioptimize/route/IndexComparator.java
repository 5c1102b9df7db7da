/*
 * Orders TransferCandidate objects by ascending subway site; e.g. sites 3 and 7 give 3 - 7 = -4,
 * so site 3 sorts first.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.TransferCandidate;

import java.util.Comparator;

public final class IndexComparator implements Comparator
{
    final RoutePlanner planner;
    
    public IndexComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((TransferCandidate)o).getSubwaySite() - ((TransferCandidate)o2).getSubwaySite();
    }
}
