/*
 * Info-window adapter for POIMap whose two methods return null for every marker; the POIMap
 * reference is kept but never read.
 */
package edu.valtarix.ioptimize.maputils;

import android.view.View;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;

final class POIInfoWindowAdapter implements InfoWindowAdapter 
{
	final POIMap map;
	POIInfoWindowAdapter(POIMap poimap)
	{
		map = poimap;
	}

	public View getInfoContents(Marker paramMarker) 
	{
		return null;
	}

	public View getInfoWindow(Marker paramMarker) 
	{
		return null;
	}
}
