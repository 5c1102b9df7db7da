/*
 * Runs one bus-line search by station name on a worker thread and turns each line found into a
 * MapPoint for the LineStation screen. SearchClickListener builds it with the typed keyword. run
 * writes its results straight into the LineStation's shared fields (stationEntries, busQuery,
 * busSearch, busResult, recentResults), then signals stationHandler so the UI thread can redraw.
 * No pages or a search error instead send message 10009 through HandlerRegistry, and
 * stationHandler is then not signalled.
 */
package edu.valtarix.ioptimize;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.core.AMapException;

import java.util.ArrayList;

import edu.valtarix.ioptimize.data.CityUtils;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

final class BusLineSearchTask
  implements Runnable
{
  /**
   * Shared with SearchClickListener; its station field is the screen whose fields this task fills.
   */
  final SearchClickListener holder;
  private final String keyword;

  BusLineSearchTask(SearchClickListener paramSearchClickListener, String paramString)
  {
    this.holder = paramSearchClickListener;
    this.keyword = paramString;
  }

  public final void run()
  {
    // A fresh list is set before searching, so an empty or failed search leaves no entries from
    // the previous search in stationEntries.
    this.holder.station.stationEntries = new ArrayList();
    // The city code comes from the station's defaultCity when run executes, not when the task was
    // built.
    this.holder.station.busQuery = new BusQuery(this.keyword, BusQuery.SearchType.BY_STATION_NAME, CityUtils.toAreaCode(this.holder.station.defaultCity));
    this.holder.station.busSearch = new BusSearch(this.holder.station, this.holder.station.busQuery);
    try
    {
      // searchBusLine blocks on the network, which is why this runs off the UI thread.
      this.holder.station.busResult = this.holder.station.busSearch.searchBusLine();
      if (this.holder.station.busResult.getPageCount() == 0)
      {
        HandlerRegistry.sendMessage(LineStation.class, 10009);
        return;
      }
      // Only page 1 is read, so lines on later pages are never shown.
      this.holder.station.recentResults = this.holder.station.busResult.getPage(1);
    }
    catch (AMapException localAMapException)
    {
      localAMapException.printStackTrace();
      // A failed search is answered as one that found nothing, not with the last search's lines.
      HandlerRegistry.sendMessage(LineStation.class, 10009);
      return;
    }
    if (!this.holder.station.recentResults.isEmpty())
    {
      int i = 0;
      while (i < this.holder.station.recentResults.size())
      {
        // Each entry is named after the line, and its extra holds the line id, which later
        // identifies the line.
        MapPoint localPOIEntry = new MapPoint(((BusLineItem)this.holder.station.recentResults.get(i)).getmName(), PointType.PointTypeNormal);
        localPOIEntry.setExtra(((BusLineItem)this.holder.station.recentResults.get(i)).getmLineId());
        String startTime = ((BusLineItem)this.holder.station.recentResults.get(i)).getmStartTime();
        String endTime = ((BusLineItem)this.holder.station.recentResults.get(i)).getmEndTime();
        String firstBusText;
        // Times are minutes after midnight: "390" gives 6:30. Minutes are zero-padded, so "365"
        // gives 6:05.
        if ((startTime != null) && (startTime != "") && (startTime.length() != 0))
          firstBusText = "" + "首班车时间 " + Integer.parseInt(startTime) / 60 + ":" + (Integer.parseInt(startTime) % 60 < 10 ? "0" : "") + Integer.parseInt(startTime) % 60;
        else
          firstBusText = "" + "首班车时间 未知, ";
        // The last-bus time is formatted like the first-bus time and appended after it in the
        // detail text.
        if ((endTime != null) && (endTime != "") && (endTime.length() != 0))
          localPOIEntry.setDetail(firstBusText + "末班车时间 " + Integer.parseInt(endTime) / 60 + ":" + (Integer.parseInt(endTime) % 60 < 10 ? "0" : "") + Integer.parseInt(endTime) % 60);
        else
          localPOIEntry.setDetail(firstBusText + ", 末班车时间 未知, ");
        // The line's key name goes into the address field, which LineStationItemClickListener
        // later sends as the short name.
        localPOIEntry.setAddress(((BusLineItem)this.holder.station.recentResults.get(i)).getmKeyName());
        this.holder.station.stationEntries.add(localPOIEntry);
        i++;
      }
    }
    // SearchResultHandler answers message 0 with refreshStationList. It is sent once the list is
    // complete, including when page 1 held no lines.
    this.holder.station.stationHandler.sendEmptyMessage(0);
  }
}
