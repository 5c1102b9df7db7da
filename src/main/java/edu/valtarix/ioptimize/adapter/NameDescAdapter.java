/*
 * Adapter that renders a list of BusRoute items, each row showing the route's name above its
 * description in two text views. getItem returns the route itself.
 */
package edu.valtarix.ioptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.valtarix.ioptimize.data.BusRoute;
import edu.valtarix.ioptimize.tshua.R;

import java.util.List;

public final class NameDescAdapter extends BaseAdapter
{

    /**
     * The list must not be null and must hold only BusRoute objects, because getView casts each
     * entry.
     */
    public NameDescAdapter(List list, Context context)
    {
        items = list;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Rows are inflated only when no recycled view is given. Both texts are set on every call,
        // so a reused row shows the right route.
        if(view == null)
            view = inflater.inflate(R.layout.imbus_adapter_view, null);
        TextView textview = (TextView)view.findViewById(R.id.tv_imbus_adapter_name);
        TextView textview1 = (TextView)view.findViewById(R.id.tv_imbus_adapter_desc);
        textview.setText(((BusRoute)items.get(i)).getName());
        textview1.setText(((BusRoute)items.get(i)).getDesc());
        return view;
    }

    private List items;
    private LayoutInflater inflater;
}
