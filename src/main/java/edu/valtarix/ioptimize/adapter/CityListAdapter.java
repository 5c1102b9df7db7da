/*
 * List adapter that shows city names, one row per string in the given list. Each row's background
 * depends on its place, so the rows read as one rounded block. listMode picks the row icon: mode 0
 * shows the more image on every row, and any other mode marks only the row equal to the current
 * city.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.valtarix.ioptimize.tshua.R;

import java.util.ArrayList;
import java.util.List;

public final class CityListAdapter extends BaseAdapter
{

    public CityListAdapter(Context context, List list, String current, int listMode)
    {
        cities = new ArrayList();
        currentCity = null;
        // The caller's list is kept by reference and replaces the empty ArrayList created above,
        // so changes to that list show on the next redraw.
        cities = list;
        inflater = LayoutInflater.from(context);
        currentCity = current;
        mode = listMode;
    }

    public final String getCity(int i)
    {
        return (String)cities.get(i);
    }

    public final int getCount()
    {
        return cities.size();
    }

    public final Object getItem(int i)
    {
        return getCity(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = inflater.inflate(R.layout.listview_allcity, null);
        // The viewgroup parameter is reassigned to the row's LinearLayout, which takes the
        // background. With a single row, i is 0 and also the last index, so the top shape wins.
        viewgroup = (LinearLayout)view.findViewById(R.id.allCityListViewLinearLayout);
        TextView textview = (TextView)view.findViewById(R.id.allCityName);
        ImageView imageview = (ImageView)view.findViewById(R.id.allCityListViewMore);
        ImageView imageview1 = (ImageView)view.findViewById(R.id.allCityListViewSelected);
        // Rounded backgrounds for the first and last rows
        if(i == 0)
            viewgroup.setBackgroundResource(R.drawable.shapetoproundwhite);
        else
        if(i == getCount() - 1)
            viewgroup.setBackgroundResource(R.drawable.shapebottomround);
        else
            viewgroup.setBackgroundResource(R.drawable.shapemiddle);
        textview.setText((CharSequence)cities.get(i));
        // Outside mode 0, currentCity must not be null, since equals is called on it. A match also
        // prints a line to standard output before the selected mark is shown.
        if(mode == 0)
            imageview.setImageResource(R.drawable.more);
        else
        if(currentCity.equals(cities.get(i)))
        {
            System.out.println((new StringBuilder("currentCity:")).append(currentCity).append("\u4E0E").append((String)cities.get(i)).append("\u76F8\u7B49").toString());
            imageview1.setVisibility(View.VISIBLE);
        } else
        {
            imageview1.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private List cities;
    private String currentCity;
    private LayoutInflater inflater;
    private int mode;
}
