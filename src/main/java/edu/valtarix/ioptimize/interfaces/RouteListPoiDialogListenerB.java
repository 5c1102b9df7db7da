/*
 * Dialog button handler that opens POIMap from RouteList without a plan. The start and end points
 * go to MyApp.setFavorites, the intent carries hasResult false, and request code 5 marks the
 * return; clearSession runs after the launch.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.maputils.POIMap;

import java.util.ArrayList;
import java.util.List;

final class RouteListPoiDialogListenerB implements DialogInterface.OnClickListener {
	final RouteList routeList;

  RouteListPoiDialogListenerB(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void onClick(DialogInterface dialog, int which) {
    MyApp app = (MyApp)routeList.getApplication();
    List resultStartEnd = new ArrayList();
    resultStartEnd.add(routeList.startPoint);
    resultStartEnd.add(routeList.endPoint);
    app.setFavorites(resultStartEnd);

    Intent intent = new Intent(routeList, POIMap.class);
    intent.putExtra("hasResult", false);
    routeList.startActivityForResult(intent, 5);
    routeList.clearSession();
  }
}
