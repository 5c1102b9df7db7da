package edu.valtarix.ioptimize;

import android.util.Log;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.core.AMapException;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.util.ArrayList;

/**
 * Runs off the UI thread. It fills activity.historyEntries with one MapPoint per bus line, then
 * posts message 0 to stationHandler.
 */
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
        // The entry list is replaced before the search starts, so earlier entries are dropped even
        // if the search fails.
        listener.activity.historyEntries = new ArrayList();
        listener.activity.busQuery = new BusQuery(keyword, BusQuery.SearchType.BY_STATION_NAME, edu.valtarix.ioptimize.data.CityUtils.toAreaCode(listener.activity.defaultCity));
        listener.activity.busSearch = new BusSearch(listener.activity, listener.activity.busQuery);
        try
        {
            listener.activity.busResult = listener.activity.busSearch.searchBusLine();
            // With no pages it sends 10009 and returns early, so message 0 is not posted.
            if(listener.activity.busResult.getPageCount() == 0)
            {
                HandlerRegistry.sendMessage(IMLineStationActivity.class, 10009);
                return;
            }
            // Only the first page of results is used.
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
                MapPoint mappoint = new MapPoint(((BusLineItem)listener.activity.recentResults.get(i)).getmName(), edu.valtarix.ioptimize.data.PointType.PointTypeNormal);
                mappoint.setExtra(((BusLineItem)listener.activity.recentResults.get(i)).getmLineId());
                String s1 = "";
                String s = ((BusLineItem)listener.activity.recentResults.get(i)).getmStartTime();
                String s2 = ((BusLineItem)listener.activity.recentResults.get(i)).getmEndTime();
                if(s != null && s != "" && s.length() != 0)
                {
                    // The start time is split by 60 into quotient and remainder, the remainder
                    // zero-padded. For example, 450 gives "7:30" and 5 gives "0:05".
                    s1 = (new StringBuilder(String.valueOf(s1))).append("\u9996\u73ed\u8f66\u65f6\u95f4 ").append(Integer.parseInt(s) / 60).append(Integer.parseInt(s) % 60 < 10 ? ":0" : ":").append(Integer.parseInt(s) % 60).toString();
                } else
                {
                    s1 = (new StringBuilder(String.valueOf(s1))).append("\u9996\u73ed\u8f66\u65f6\u95f4 \u672a\u77e5, ").toString();
                }
                String s3 = "";
                try
                {
                    // Reads the times as minutes after midnight, as the detail does, with the
                    // minutes padded: "330" and "1380" give the title "5:30-23:00". A null or
                    // non-numeric value throws, is caught, and leaves the title empty.
                    String s4 = String.valueOf(Integer.parseInt(s) / 60);
                    String s6 = (Integer.parseInt(s) % 60 < 10 ? "0" : "") + Integer.parseInt(s) % 60;
                    String s7 = (new StringBuilder(String.valueOf(s4))).append(":").append(s6).toString();
                    String s5 = String.valueOf(Integer.parseInt(s2) / 60);
                    String s8 = (Integer.parseInt(s2) % 60 < 10 ? "0" : "") + Integer.parseInt(s2) % 60;
                    String s9 = (new StringBuilder(String.valueOf(s5))).append(":").append(s8).toString();
                    s3 = (new StringBuilder(String.valueOf(s7))).append("-").append(s9).toString();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                mappoint.setTitle(s3);
                if(s2 != null && s2 != "" && s2.length() != 0)
                {
                    // The end time is split by 60 in the same way as the start time.
                    s1 = (new StringBuilder(String.valueOf(s1))).append("\u672b\u73ed\u8f66\u65f6\u95f4 ").append(Integer.parseInt(s2) / 60).append(Integer.parseInt(s2) % 60 < 10 ? ":0" : ":").append(Integer.parseInt(s2) % 60).toString();
                } else
                {
                    s1 = (new StringBuilder(String.valueOf(s1))).append(", \u672b\u73ed\u8f66\u65f6\u95f4 \u672a\u77e5, ").toString();
                }
                mappoint.setDetail(s1);
                // The line's key name is stored as the point's address.
                mappoint.setAddress(((BusLineItem)listener.activity.recentResults.get(i)).getmKeyName());
                listener.activity.historyEntries.add(mappoint);
            }

        }
        // Sent whether or not any entries were added.
        listener.activity.stationHandler.sendEmptyMessage(0);
        return;
    }

    private final String keyword;
    final SearchClickListener2 listener;
}
