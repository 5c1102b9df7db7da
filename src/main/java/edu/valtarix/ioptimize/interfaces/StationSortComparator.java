/*
 * Orders MapPoint objects by ascending rank, found by subtracting ranks; RouteSearchResultHandler
 * sorts stations with it before keeping the first three.
 */
package edu.valtarix.ioptimize.interfaces;

import java.util.Comparator;

import edu.valtarix.ioptimize.data.MapPoint;

public final class StationSortComparator implements Comparator
{
	final RouteList routeList;

  public StationSortComparator(RouteList routeList)
  {
    this.routeList = routeList;
  }

  public final int compare(Object a, Object b)
  {
    MapPoint operand1 = (MapPoint)a;
    MapPoint operand2 = (MapPoint)b;
    return operand1.getRank() - operand2.getRank();
  }
}
