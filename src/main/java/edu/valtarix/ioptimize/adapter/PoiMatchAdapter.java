/*
 * Adapter for a short pick list of places, showing at most six rows, each with a title, an address
 * line and a check image on the selected row. The three-argument constructor takes PoiItem search
 * results and sets type 1; the four-argument one takes MapPoint stations and leaves type 0.
 * getStation turns either source into a MapPoint, building a new normal-type point from a
 * PoiItem's title, coordinates and snippet.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.search.poisearch.PoiItem;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.tshua.R;

import java.util.List;

public final class PoiMatchAdapter extends BaseAdapter
{

    public PoiMatchAdapter(Context context, List list, int i)
    {
        poiItems = null;
        stations = null;
        type = 0;
        poiItems = list;
        inflater = LayoutInflater.from(context);
        type = 1;
        // maxCount of 6 caps getCount: 10 results give 6 rows, and 4 results give 4.
        maxCount = 6;
        showCheck = true;
        // selectedPosition is the row drawn with the checked image; a value outside the shown
        // rows, such as -1, leaves every row unchecked.
        selectedPosition = i;
        this.context = context;
    }

    public PoiMatchAdapter(Context context, List list, int i, byte byte0)
    {
        poiItems = null;
        stations = null;
        type = 0;
        stations = list;
        inflater = LayoutInflater.from(context);
        maxCount = 6;
        showCheck = true;
        selectedPosition = i;
        this.context = context;
    }

    /**
     * In type 1 each call builds a new MapPoint, so two calls for the same index return distinct
     * objects.
     */
    public final MapPoint getStation(int i)
    {
        if(type == 0)
            return (MapPoint)stations.get(i);
        else
            return new MapPoint(((PoiItem)poiItems.get(i)).getTitle(), ((PoiItem)poiItems.get(i)).getPoint().getLatitude(), ((PoiItem)poiItems.get(i)).getPoint().getLongitude(), PointType.PointTypeNormal, ((PoiItem)poiItems.get(i)).getSnippet());
    }

    public final int getCount()
    {
        if(type == 0)
            return Math.min(stations.size(), maxCount);
        else
            return Math.min(poiItems.size(), maxCount);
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
            view = inflater.inflate(R.layout.listview_poimatch, null);
        TextView textview = (TextView)view.findViewById(R.id.pointTitle);
        TextView textview1 = (TextView)view.findViewById(R.id.pointInfo);
        ImageView imageview = (ImageView)view.findViewById(R.id.listViewPoimatchImageView);
        // The check image is set on every call, so a recycled row drops an earlier selection.
        if(showCheck)
        {
            if(i == selectedPosition)
                imageview.setBackgroundResource(R.drawable.checkyes);
            else
                imageview.setBackgroundResource(R.drawable.checkno);
        } else
        {
            imageview.setVisibility(View.GONE);
        }
        if(type == 0)
        {
            textview.setText(((MapPoint)stations.get(i)).getName());
            String detail;
            // A null, empty or zero-length detail falls back to a fixed placeholder text. Null is
            // tested first, so length is never called on null.
            if(((MapPoint)stations.get(i)).getDetail() == null || ((MapPoint)stations.get(i)).getDetail() == "" || ((MapPoint)stations.get(i)).getDetail().length() == 0)
                detail = "\u6CA1\u6709\u8BE6\u7EC6\u5730\u5740\u4FE1\u606F";
            else
                detail = ((MapPoint)stations.get(i)).getDetail();
            textview1.setText(detail);
        } else
        if(type == 1)
        {
            textview.setText(((PoiItem)poiItems.get(i)).getTitle());
            String detail;
            // The same fallback applies to a PoiItem's snippet.
            if(((PoiItem)poiItems.get(i)).getSnippet() == null || ((PoiItem)poiItems.get(i)).getSnippet() == "" || ((PoiItem)poiItems.get(i)).getSnippet().length() == 0)
                detail = "\u6CA1\u6709\u8BE6\u7EC6\u5730\u5740\u4FE1\u606F";
            else
                detail = ((PoiItem)poiItems.get(i)).getSnippet();
            textview1.setText(detail);
        }
        return view;
    }

    private Context context;
    private LayoutInflater inflater;
    private int maxCount;
    private List poiItems;
    private boolean showCheck;
    private int selectedPosition;
    private List stations;
    private int type;
}
