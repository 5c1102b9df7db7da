/*
 * Builds the info-window views for markers on the long-press map. A window layout and a contents
 * layout are inflated once, and each request refills one of them from the marker. Because the same
 * View instances are reused, a view shown earlier changes when another marker is filled into it.
 */
package edu.valtarix.ioptimize.maputils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;

import edu.valtarix.ioptimize.tshua.R;

public  final class LongPressInfoWindowAdapter implements InfoWindowAdapter {

	final LongPressMap map;
	private View normalView;
	private View contentsView;
	public LongPressInfoWindowAdapter(LongPressMap longpressinst)
	{
		map = longpressinst;
		normalView = map.getLayoutInflater().inflate(R.layout.custom_info_window, null);	
		contentsView = map.getLayoutInflater().inflate(R.layout.custom_info_contents, null);	
	}
	
	
	/**
	 * With a null marker the title and snippet are set to empty strings, so text from an earlier
	 * marker is not left behind.
	 */
	private static void fillInfo(Marker marker, View view) {
		
		((ImageView) view.findViewById(R.id.badge)).setBackgroundResource(R.drawable.image_gotomap); 	
		TextView title = ((TextView) view.findViewById(R.id.title));
		TextView snippet = ((TextView) view.findViewById(R.id.snippet));
		
		if (marker != null)
		{
			title.setText(marker.getTitle());
		    snippet.setText(marker.getSnippet());
		}
		else
		{
			title.setText("");
		    snippet.setText("");
		}  
	}
	@Override
	public  View getInfoContents(Marker marker)
	{
		fillInfo(marker,contentsView);
		return contentsView;
	}
	@Override
	public final View getInfoWindow(Marker marker) {
		fillInfo(marker,normalView);
		return normalView;
	}

}
