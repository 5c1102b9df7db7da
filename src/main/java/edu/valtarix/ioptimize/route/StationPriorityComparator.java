/*
 * Orders MapPoint objects so types with a larger PointType.toIndex value come first; within a
 * type, lower sequence comes first, then names compared ignoring case.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;

import java.util.Comparator;

public final class StationPriorityComparator implements Comparator
{
    final RoutePlanner planner;
    
    public StationPriorityComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final MapPoint mapPoint = (MapPoint)o;
        final MapPoint mapPoint2 = (MapPoint)o2;
        int n;
        if (mapPoint.getType() == mapPoint2.getType()) {
            if (mapPoint.getSequence() == mapPoint2.getSequence()) {
                n = mapPoint.getName().compareToIgnoreCase(mapPoint2.getName());
            }
            else {
                n = mapPoint.getSequence() - mapPoint2.getSequence();
            }
        }
        else {
            // Operands are reversed: indexes 2 and 5 give 5 - 2 = 3, so the type with index 5
            // sorts ahead.
            n = PointType.toIndex(mapPoint2.getType()) - PointType.toIndex(mapPoint.getType());
        }
        return n;
    }
}
