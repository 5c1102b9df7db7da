/*
 * Searches bus lines by station name and turns each line on the first result page into a MapPoint
 * for the activity reached through the SearchClickListener2. historyEntries is replaced with a
 * fresh list at the start, and the activity's query, search, result and recentResults fields are
 * overwritten. A result with zero pages, or a failed search, posts message 10009 to the
 * IMLineStationActivity handler and stops. Otherwise it sends empty message 0 to stationHandler
 * after the list is built, even when the first page is empty. Each point carries the line name,
 * the line id as extra, a start-end time title, a detail text and the key name as address.
 */
package edu.valtarix.ioptimize;

import android.util.Log;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.core.AMapException;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.util.ArrayList;

final class BusLineSearchTask2
    implements Runnable
{

    BusLineSearchTask2(SearchClickListener2 searchclicklistener, String s)
    {
        listener = searchclicklistener;
        keyword = s;
    }

    public final void run()
    {
        // The new list is assigned before searching, so a search that ends early leaves
        // historyEntries empty rather than holding the previous entries.
        listener.activity.historyEntries = new ArrayList();
        listener.activity.busQuery = new BusQuery(keyword, BusQuery.SearchType.BY_STATION_NAME, edu.valtarix.ioptimize.data.CityUtils.toAreaCode(listener.activity.defaultCity));
        listener.activity.busSearch = new BusSearch(listener.activity, listener.activity.busQuery);
        try
        {
            listener.activity.busResult = listener.activity.busSearch.searchBusLine();
            // A zero page count is answered only with 10009; stationHandler gets no message on
            // this path.
            if(listener.activity.busResult.getPageCount() == 0)
            {
                HandlerRegistry.sendMessage(IMLineStationActivity.class, 10009);
                return;
            }
            // Only page 1 is read, so lines on later pages never become points.
            listener.activity.recentResults = listener.activity.busResult.getPage(1);
            Log.i("BusLineSearch", (new StringBuilder("busLineItemList size=")).append(listener.activity.recentResults.size()).toString());
        }
        catch(AMapException amapexception)
        {
            amapexception.printStackTrace();
            // A failed search is answered as one that found nothing, not with the last search's lines.
            HandlerRegistry.sendMessage(IMLineStationActivity.class, 10009);
            return;
        }
        if(!listener.activity.recentResults.isEmpty())
        {
            for(int i = 0; i < listener.activity.recentResults.size(); i++)
            {
                // Builds one point per line, added to historyEntries in result order; the extra
                // holds the line id.
                MapPoint mappoint = new MapPoint(((BusLineItem)listener.activity.recentResults.get(i)).getmName(), edu.valtarix.ioptimize.data.PointType.PointTypeNormal);
                mappoint.setExtra(((BusLineItem)listener.activity.recentResults.get(i)).getmLineId());
                String detail = "";
                String startTime = ((BusLineItem)listener.activity.recentResults.get(i)).getmStartTime();
                String endTime = ((BusLineItem)listener.activity.recentResults.get(i)).getmEndTime();
                // Times are strings holding minutes after midnight; a null or empty start time
                // appends a fixed placeholder text, ending in a comma, instead of a clock time.
                if(startTime != null && startTime != "" && startTime.length() != 0)
                {
                    // The start time is split by 60 into quotient and remainder, the remainder
                    // zero-padded. For example, 450 gives "7:30" and 5 gives "0:05".
                    detail = (new StringBuilder(String.valueOf(detail))).append("\u9996\u73ed\u8f66\u65f6\u95f4 ").append(Integer.parseInt(startTime) / 60).append(Integer.parseInt(startTime) % 60 < 10 ? ":0" : ":").append(Integer.parseInt(startTime) % 60).toString();
                } else
                {
                    detail = (new StringBuilder(String.valueOf(detail))).append("\u9996\u73ed\u8f66\u65f6\u95f4 \u672a\u77e5, ").toString();
                }
                String title = "";
                try
                {
                    // Reads the times as minutes after midnight, as the detail does, with the
                    // minutes padded: "330" and "1380" give the title "5:30-23:00". A null or
                    // non-numeric value throws, is caught, and leaves the title empty.
                    String startHour = String.valueOf(Integer.parseInt(startTime) / 60);
                    String startMinute = (Integer.parseInt(startTime) % 60 < 10 ? "0" : "") + Integer.parseInt(startTime) % 60;
                    String startText = (new StringBuilder(String.valueOf(startHour))).append(":").append(startMinute).toString();
                    String endHour = String.valueOf(Integer.parseInt(endTime) / 60);
                    String endMinute = (Integer.parseInt(endTime) % 60 < 10 ? "0" : "") + Integer.parseInt(endTime) % 60;
                    String endText = (new StringBuilder(String.valueOf(endHour))).append(":").append(endMinute).toString();
                    title = (new StringBuilder(String.valueOf(startText))).append("-").append(endText).toString();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                mappoint.setTitle(title);
                // The end part is appended after the start part; for example, 450 and 1380 give
                // the numeric parts "7:30" and "23:00", since 1380 % 60 is 0 and gets the ":0"
                // prefix.
                if(endTime != null && endTime != "" && endTime.length() != 0)
                {
                    detail = (new StringBuilder(String.valueOf(detail))).append("\u672b\u73ed\u8f66\u65f6\u95f4 ").append(Integer.parseInt(endTime) / 60).append(Integer.parseInt(endTime) % 60 < 10 ? ":0" : ":").append(Integer.parseInt(endTime) % 60).toString();
                } else
                {
                    // With no end time, a fixed placeholder text led by ", " is appended instead.
                    detail = (new StringBuilder(String.valueOf(detail))).append(", \u672b\u73ed\u8f66\u65f6\u95f4 \u672a\u77e5, ").toString();
                }
                mappoint.setDetail(detail);
                // The line's key name is stored as the point's address.
                mappoint.setAddress(((BusLineItem)listener.activity.recentResults.get(i)).getmKeyName());
                listener.activity.historyEntries.add(mappoint);
            }

        }
        // This is reached after the loop on every path that did not return early, including an
        // empty first page, so the handler is signalled even with zero entries.
        listener.activity.stationHandler.sendEmptyMessage(0);
        return;
    }

    private final String keyword;
    final SearchClickListener2 listener;
}
