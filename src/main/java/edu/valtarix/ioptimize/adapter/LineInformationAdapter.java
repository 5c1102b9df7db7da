/*
 * Adapter that lists the stations of a bus line as numbered rows, each with an icon that opens the
 * line on a map. The ArrayList constructor sets mode 1 and reads names from BusStationItem
 * entries; the List constructor sets mode 0 and reads MapPoint entries. ShowMapClickListener reads
 * the package-visible context, activity and busStations fields directly, so setActivity has to be
 * called before a map icon is tapped.
 */
package edu.valtarix.ioptimize.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.search.busline.BusStationItem;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.tshua.R;

import java.util.ArrayList;
import java.util.List;

public final class LineInformationAdapter extends BaseAdapter
{

    public LineInformationAdapter(Context context, ArrayList arraylist)
    {
        busStations = new ArrayList();
        stationList = null;
        this.context = context;
        busStations = arraylist;
        inflater = LayoutInflater.from(context);
        mode = 1;
    }

    public LineInformationAdapter(Context context, List list)
    {
        busStations = new ArrayList();
        stationList = null;
        stationList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        mode = 0;
    }

    /**
     * Only mode 0 holds MapPoint stations; in mode 1 this returns null, so callers need a null
     * check.
     */
    public final MapPoint getStation(int i)
    {
        if(mode == 0)
            return (MapPoint)stationList.get(i);
        else
            return null;
    }

    public final void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public final int getCount()
    {
        if(mode == 0)
            return stationList.size();
        else
            return busStations.size();
    }

    /**
     * Returns the position boxed, not the station; use getStation for the data.
     */
    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = inflater.inflate(R.layout.listview_lineinformation, null);
        TextView textview = (TextView)view.findViewById(R.id.lineStationInformationListViewAdapter);
        ImageView imageview = (ImageView)view.findViewById(R.id.iv_showMap_lineinformation);
        // Row text is the 1-based index, a dot and the name: index 2 with name X gives 3.X.
        if(mode == 0)
            textview.setText((new StringBuilder(String.valueOf(String.valueOf(i + 1)))).append(".").append(((MapPoint)stationList.get(i)).getName()).toString());
        else
        if(mode == 1)
            textview.setText((new StringBuilder(String.valueOf(String.valueOf(i + 1)))).append(".").append(((BusStationItem)busStations.get(i)).getmName()).toString());
        // A new listener is attached on every call, so a recycled row's icon always carries its
        // current position.
        imageview.setOnClickListener(new ShowMapClickListener(this, i));
        return view;
    }

    Activity activity;
    ArrayList busStations;
    Context context;
    private LayoutInflater inflater;
    private int mode;
    private List stationList;
}
