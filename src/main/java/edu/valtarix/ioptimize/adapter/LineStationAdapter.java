/*
 * Adapter that shows station names from a list of MapPoint, capped at a limit passed to the
 * constructor. getCount returns the smaller of the list size and the limit: with 10 stations and a
 * limit of 6, only the first six rows appear.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.tshua.R;

import java.util.ArrayList;
import java.util.List;

public final class LineStationAdapter extends BaseAdapter
{

    public LineStationAdapter(Context context, List list, int i)
    {
        stations = new ArrayList();
        selectedIndex = 0;
        // The caller's list is kept by reference in place of the new ArrayList.
        stations = list;
        inflater = LayoutInflater.from(context);
        limit = i;
    }

    /**
     * Reads the full list, so an index past the limit still works as long as it is within the list
     * size.
     */
    public final MapPoint getStation(int i)
    {
        return (MapPoint)stations.get(i);
    }

    public final int getCount()
    {
        return Math.min(stations.size(), limit);
    }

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
            view = inflater.inflate(R.layout.listview_linestation, null);
        ((TextView)view.findViewById(R.id.lineStationListViewAdapter)).setText(((MapPoint)stations.get(i)).getName());
        return view;
    }

    private int limit;
    private LayoutInflater inflater;
    private List stations;
    private int selectedIndex;
}
