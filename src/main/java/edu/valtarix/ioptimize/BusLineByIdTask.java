/*
 * Looks up one bus line by its id in the activity's default city, on whatever thread runs it. When
 * a line comes back, it replaces the shared static station list and gallery adapter of
 * IMLineStationActivity with that line's stations. It then posts message 10003 to the handler
 * registered for that activity class. The query, search and result are stored on the activity, so
 * those fields always reflect the latest lookup.
 */
package edu.valtarix.ioptimize;

import com.amap.api.search.busline.BusLineItem;
import com.amap.api.search.busline.BusQuery;
import com.amap.api.search.busline.BusSearch;
import com.amap.api.search.core.AMapException;

import edu.valtarix.ioptimize.adapter.GalleryAdapter;
import edu.valtarix.ioptimize.ui.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

final class BusLineByIdTask
    implements Runnable
{

    BusLineByIdTask(IMLineStationActivity imlinestationactivity, String s)
    {
        activity = imlinestationactivity;
        keyword = s;
    }

    public final void run()
    {
        List list = new ArrayList();
        // BusQuery is given the area code that CityUtils.toAreaCode derives from the default city,
        // not the city name itself.
        activity.busQuery = new BusQuery(keyword, BusQuery.SearchType.BY_ID, edu.valtarix.ioptimize.data.CityUtils.toAreaCode(activity.defaultCity));
        activity.busSearch = new BusSearch(activity, activity.busQuery);
        BusLineItem buslineitem;
        try
        {
            activity.busResult = activity.busSearch.searchBusLine();
            if(activity.busResult != null)
                list = activity.busResult.getPage(1);
            buslineitem = null;
            if(!list.isEmpty())
                buslineitem = (BusLineItem)list.get(0);
        }
        catch(AMapException amapexception)
        {
            // A failed search also ends with buslineitem null, so no message is sent and the
            // existing station list is left as it was.
            amapexception.printStackTrace();
            buslineitem = null;
        }
        if(buslineitem != null)
        {
            // The list is cleared first so that it holds only this line's stations, not those of
            // an earlier lookup.
            IMLineStationActivity.pendingStations.clear();
            ArrayList arraylist = buslineitem.getmStations();
            IMLineStationActivity.pendingStations.addAll(arraylist);
            IMLineStationActivity.galleryAdapter = new GalleryAdapter(activity.getApplicationContext(), IMLineStationActivity.pendingStations);
            HandlerRegistry.sendMessage(IMLineStationActivity.class, 10003);
            return;
        } else
        {
            // When no line is found, nothing is posted, so the activity gets no message for that
            // case.
            return;
        }
    }

    final IMLineStationActivity activity;
    private final String keyword;
}
