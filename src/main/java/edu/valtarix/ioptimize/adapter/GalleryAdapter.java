/*
 * Adapter for a horizontal strip of stations that can overlay bus icons. Each cell shows its
 * 1-based number and the first five characters of the station name. Names come from busStations as
 * BusStationItem in mode 1, which the constructor sets, or from stationList as MapPoint in mode 0.
 * replaceHighlights swaps in a list of BusVehicle. getView then places an icon in every cell whose
 * index equals a vehicle's station, picking the image by direction and the alignment by position.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.search.busline.BusStationItem;

import edu.valtarix.ioptimize.data.BusVehicle;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.tshua.R;
import edu.valtarix.ioptimize.widget.TextViewVertical;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GalleryAdapter extends BaseAdapter
{

    public GalleryAdapter(Context context, ArrayList arraylist)
    {
        // highlights starts empty and is only ever cleared and refilled, so one list object is
        // kept for the adapter's life.
        highlights = new ArrayList();
        stationList = null;
        this.context = context;
        busStations = arraylist;
        inflater = LayoutInflater.from(context);
        mode = 1;
    }

    /**
     * Replaces the list reference only; the owning view has to be notified of the change before it
     * redraws.
     */
    public final void setBusStations(ArrayList arraylist)
    {
        busStations = arraylist;
    }

    /**
     * Copies the given vehicles into the kept list, so later changes to the caller's list do not
     * alter the drawn icons.
     */
    public final void replaceHighlights(List list)
    {
        highlights.clear();
        highlights.addAll(list);
    }

    public final int getCount()
    {
        if(mode == 0)
            return stationList.size();
        else
            return busStations.size();
    }

    public final Object getItem(int i)
    {
        if(mode == 0)
            return stationList.get(i);
        else
            return busStations.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A fresh view is inflated on every call and convertView is not used. Each cell therefore
        // starts with the icon hidden and the layout's default gravity.
        view = inflater.inflate(R.layout.activity_imbusline_station_gallery_item, null);
        TextViewVertical textviewvertical = (TextViewVertical)view.findViewById(R.id.gallery_tv_linename);
        TextView textview = (TextView)view.findViewById(R.id.gallery_tv_number);
        ImageView imageview = (ImageView)view.findViewById(R.id.gallery_iv_bus);
        imageview.setVisibility(View.INVISIBLE);
        if(highlights != null && highlights.size() > 0)
        {
            Iterator iterator = highlights.iterator();
// The labelled loops walk every vehicle and skip those whose station differs from i. If several
// vehicles share a station, the last one's direction and position decide the icon.
label0:
            do
            {
                BusVehicle busvehicle;
                do
                {
                    if(!iterator.hasNext())
                        break label0;
                    busvehicle = (BusVehicle)iterator.next();
                } while(busvehicle.getStation() != i);
                int position = busvehicle.getPosition();
                int direction = busvehicle.getDirection();
                // The cast assumes the icon sits in a LinearLayout; the same params object is
                // edited and then set back on the icon.
                android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)imageview.getLayoutParams();
                imageview.setVisibility(View.VISIBLE);
                // Icon by direction: 0 at the station, 1 heading right, -1 heading left
                if(direction == 0)
                    imageview.setBackgroundResource(R.drawable.bus2);
                else
                if(direction == 1)
                    imageview.setBackgroundResource(R.drawable.right);
                else
                if(direction == -1)
                    imageview.setBackgroundResource(R.drawable.left);
                // Horizontal placement: 0 left, 1 centre, 2 right
                if(position == 0)
                {
                    layoutparams.gravity = Gravity.LEFT;
                    imageview.setLayoutParams(layoutparams);
                }
                if(position == 1)
                {
                    layoutparams.gravity = Gravity.CENTER;
                    imageview.setLayoutParams(layoutparams);
                }
                if(position == 2)
                {
                    layoutparams.gravity = Gravity.RIGHT;
                    imageview.setLayoutParams(layoutparams);
                }
            } while(true);
        }
        // Cell numbers are 1-based, so index 0 shows 1.
        textview.setText(String.valueOf(i + 1));
        if(mode == 0)
        {
            String name = ((MapPoint)stationList.get(i)).getName();
            String label = name;
            if(name != "")
            {
                label = name;
                // Names longer than five characters are cut: a seven-character name keeps its
                // first five, while a name of five or fewer shows unchanged.
                if(name.length() > 5)
                    label = name.substring(0, 5);
            }
            textviewvertical.setText(label);
        } else
        if(mode == 1)
        {
            String name = ((BusStationItem)busStations.get(i)).getmName();
            String label = name;
            if(name != "")
            {
                label = name;
                if(name.length() > 5)
                    label = name.substring(0, 5);
            }
            textviewvertical.setText(label);
        }
        return view;
    }

    private List stationList;
    private Context context;
    private ArrayList busStations;
    private List highlights;
    private LayoutInflater inflater;
    private int mode;
}
