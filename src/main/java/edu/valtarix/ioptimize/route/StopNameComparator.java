/*
 * Orders MapPoint objects by name length, shorter first, and equal-length names
 * case-insensitively; e.g. "ab" precedes "abc", while "abc" and "ABD" fall to compareToIgnoreCase,
 * which puts "abc" first.
 */
package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.MapPoint;

import java.util.Comparator;

public final class StopNameComparator implements Comparator
{
    final RoutePlanner planner;
    
    public StopNameComparator(final RoutePlanner planner) {
        this.planner = planner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        final MapPoint mapPoint = (MapPoint)o;
        final MapPoint mapPoint2 = (MapPoint)o2;
        int n;
        if (mapPoint.getName().length() == mapPoint2.getName().length()) {
            n = mapPoint.getName().compareToIgnoreCase(mapPoint2.getName());
        }
        else {
            n = mapPoint.getName().length() - mapPoint2.getName().length();
        }
        return n;
    }
}
