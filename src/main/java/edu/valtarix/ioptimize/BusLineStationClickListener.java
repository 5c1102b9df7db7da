/*
 * When a route row is tapped, stores that route's name and a fixed operating-time string in static
 * fields of IMLineStationActivity. It then refills the shared pendingStations list with one
 * BusStationItem per campus marker and hands the list to the static gallery adapter. The adapter
 * is created on the first tap and reused after that, so later taps only replace its station list.
 * Finally message 10003 goes to IMLineStationActivity through HandlerRegistry.
 */
package edu.valtarix.ioptimize;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.search.busline.BusStationItem;

import edu.valtarix.ioptimize.adapter.GalleryAdapter;
import edu.valtarix.ioptimize.data.BusRoute;
import edu.valtarix.ioptimize.data.NamedLocation;
import edu.valtarix.ioptimize.ui.HandlerRegistry;
import edu.valtarix.ioptimize.util.CampusLocations;

import java.util.Iterator;
import java.util.List;

final class BusLineStationClickListener implements AdapterView.OnItemClickListener {

    final IMLineStationActivity activity;

    BusLineStationClickListener(IMLineStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long itemId) {

        // position indexes routes, so that list must match what the adapter view shows.
        IMLineStationActivity.lineShortName = ((BusRoute) activity.routes.get(position)).getName();
        IMLineStationActivity.operatingTime = "7:10-18:00";

        // Station names come from the campus marker list, not from the tapped route, so every
        // route gets the same stations.
        List markers = CampusLocations.getCampusMarkers();
        // Cleared before refilling so that stations from an earlier tap are not kept next to the
        // new ones.
        IMLineStationActivity.pendingStations.clear();

        for (Iterator iter = markers.iterator(); iter.hasNext();) {
            NamedLocation marker = (NamedLocation)iter.next();
            BusStationItem item = new BusStationItem();
            item.setmName(marker.getName());
            IMLineStationActivity.pendingStations.add(item);
        }

        if (IMLineStationActivity.galleryAdapter == null) {
            IMLineStationActivity.galleryAdapter = new GalleryAdapter(activity.getApplicationContext(), IMLineStationActivity.pendingStations);
        } else {
            IMLineStationActivity.galleryAdapter.setBusStations(IMLineStationActivity.pendingStations);
        }

        HandlerRegistry.sendMessage(IMLineStationActivity.class, 10003);
    }
}
