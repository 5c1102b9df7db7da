/*
 * Backs a list of places for MainConsole in one of two modes, chosen by which constructor is used.
 * The four-argument constructor sets mode 0, showing MapPoint entries from lineItems with at most
 * 20 rows. The three-argument one sets mode 1, showing map-library PoiItem entries from poiItems
 * with at most 6 rows. getCount, getView and getPointInfo each branch on mode and read only the
 * list of that mode. Each row shows a title, a detail line that falls back to a fixed text when
 * empty, an optional check mark, and a button that opens the map through PoiClickListener.
 */
package edu.valtarix.ioptimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.search.poisearch.PoiItem;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.tshua.R;

import java.util.List;

public final class PoiAdapter
    extends BaseAdapter
{

    /**
     * Mode 1 constructor; showCheck is set false here, and no member of this class sets it again,
     * so check marks stay hidden.
     */
    public PoiAdapter(MainConsole mainconsole, Context context, List list)
    {
        poiItems = null;
        lineItems = null;
        mode = 0;
        console = mainconsole;
        
        this.context = context;
        
        poiItems = list;
        inflater = LayoutInflater.from(context);
        mode = 1;
        
        maxCount = 6;
        
        showCheck = false;
        checkedPosition = 0;
    }

    /**
     * Mode 0 constructor; the byte argument is never read and only selects this overload, while
     * showCheck and checkedPosition keep their defaults of false and 0.
     */
    public PoiAdapter(MainConsole mainconsole, Context context, List list, byte byte0)
    {
        poiItems = null;
        lineItems = null;
        mode = 0;
        console = mainconsole;
        lineItems = list;
        inflater = LayoutInflater.from(context);
        maxCount = 20;
        
        this.context = context;
    }

    /**
     * In mode 0 the stored point is returned; in mode 1 a new MapPoint is built on each call from
     * the PoiItem's title, latitude, longitude and snippet.
     */
    public final MapPoint getPointInfo(int i)
    {
        if(mode == 0)
            return (MapPoint)lineItems.get(i);
        else
            return new MapPoint(((PoiItem)poiItems.get(i)).getTitle(), ((PoiItem)poiItems.get(i)).getPoint().getLatitude(), ((PoiItem)poiItems.get(i)).getPoint().getLongitude(), edu.valtarix.ioptimize.data.PointType.PointTypeNormal, ((PoiItem)poiItems.get(i)).getSnippet());
    }

    public final int getCount()
    {
        // With 25 lines in mode 0 the count is 20, so only the first 20 rows appear; with 3 POIs
        // in mode 1 it is 3.
        if(mode == 0)
            return Math.min(lineItems.size(), maxCount);
        else
            return Math.min(poiItems.size(), maxCount);
    }

    public final Object getItem(int i)
    {
        // Returns the position itself, not the entry; the entry is read with getPointInfo.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are reused, so the check mark, texts and button listener are all set again
        // below on each call.
        if(view == null)
            view = inflater.inflate(R.layout.listview_poimatch2, null);
        TextView textview = (TextView)view.findViewById(R.id.pointTitle);
        TextView textview1 = (TextView)view.findViewById(R.id.pointInfo);
        ImageView imageviechecked = (ImageView)view.findViewById(R.id.listViewPoimatchImageView);
        ImageView imageviewgoto = (ImageView)view.findViewById(R.id.iv_gotoMap);
        // 点击显示地图
        imageviewgoto.setOnClickListener(new PoiClickListener(this, i));
        
        if(showCheck) {
        	imageviechecked.setVisibility(android.view.View.VISIBLE);
        	// Only the row at checkedPosition shows the checked image; every other row shows the
        	// unchecked one.
        	if (i == checkedPosition)
        		imageviechecked.setBackgroundResource(R.drawable.checkyes);
        	else
        		imageviechecked.setBackgroundResource(R.drawable.checkno);
        }
        else {
            imageviechecked.setVisibility(android.view.View.GONE);
        }
        
        if(mode == 0)
        {
            textview.setText(((MapPoint)lineItems.get(i)).getName());
            // A null or empty detail shows the fixed no-detail text instead.
            textview1.setText(((MapPoint)lineItems.get(i)).getDetail() != null && ((MapPoint)lineItems.get(i)).getDetail() != "" && ((MapPoint)lineItems.get(i)).getDetail().length() != 0 ? ((MapPoint)lineItems.get(i)).getDetail() : "\u6ca1\u6709\u8be6\u7ec6\u5730\u5740\u4fe1\u606f");
        } else if (mode == 1)
        {
	        	PoiItem itemNew = (PoiItem) poiItems.get(i);
	            textview.setText(itemNew.getTitle());
	            textview1.setText(itemNew.getSnippet() != null && itemNew.getSnippet() != "" && itemNew.getSnippet().length() != 0 ? itemNew.getSnippet() : "\u6ca1\u6709\u8be6\u7ec6\u5730\u5740\u4fe1\u606f");
        }

        return view;
    }

    private int maxCount;
    private int mode;
    List lineItems;
    private List poiItems;
    private LayoutInflater inflater;
    final MainConsole console;
    private boolean showCheck;
    private int checkedPosition;
    private Context context;

}
