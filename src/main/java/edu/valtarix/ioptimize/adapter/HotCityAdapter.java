/*
 * List adapter for popular cities. Each row shows the city name and one of two query labels,
 * chosen by whether the city appears in the downloadedCities string. The row equal to currentCity
 * gets a selected mark. The row background depends on whether the row is first, last or in
 * between.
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

public final class HotCityAdapter extends BaseAdapter
{

    public HotCityAdapter(Context context, List list, String current, String downloaded)
    {
        cities = new ArrayList();
        downloadedCities = null;
        currentCity = null;
        cities = list;
        inflater = LayoutInflater.from(context);
        // downloadedCities is one string, not a list, and must not be null, because getView calls
        // contains on it. Since contains is a substring test, a city whose name appears inside
        // that string matches even as part of a longer name.
        downloadedCities = downloaded;
        currentCity = current;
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
            view = inflater.inflate(R.layout.listview_hotcity, null);
        viewgroup = (LinearLayout)view.findViewById(R.id.hotCityListViewLinearLayout);
        TextView textview = (TextView)view.findViewById(R.id.hotCityName);
        TextView textview1 = (TextView)view.findViewById(R.id.hotCityDownloadData);
        ImageView imageview = (ImageView)view.findViewById(R.id.hotCityListViewSelected);
        // Same placement as CityListAdapter: index 0 takes the top shape even in a one-row list,
        // the last index takes the bottom shape, and all others take the middle one.
        if(i == 0)
            viewgroup.setBackgroundResource(R.drawable.shapetoproundwhite);
        else
        if(i == getCount() - 1)
            viewgroup.setBackgroundResource(R.drawable.shapebottomround);
        else
            viewgroup.setBackgroundResource(R.drawable.shapemiddle);
        textview.setText((CharSequence)cities.get(i));
        // Cities with downloaded data are queried offline
        if(downloadedCities.contains((CharSequence)cities.get(i)))
            textview1.setText("\u79BB\u7EBF\u67E5\u8BE2");
        else
            textview1.setText("\u5728\u7EBF\u67E5\u8BE2");
        // currentCity must also be non-null. Every row sets the mark to visible or invisible, so a
        // recycled row never keeps an old state.
        if(currentCity.equals(cities.get(i)))
            imageview.setVisibility(View.VISIBLE);
        else
            imageview.setVisibility(View.INVISIBLE);
        return view;
    }

    private List cities;
    private String currentCity;
    private String downloadedCities;
    private LayoutInflater inflater;
}
