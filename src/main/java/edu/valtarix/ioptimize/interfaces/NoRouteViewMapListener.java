/*
 * Neutral-button handler for the no-route dialog that opens POIMap without a plan. The RouteList
 * start and end points travel through the application object via setFavorites, not through the
 * intent.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;
import android.content.Intent;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.maputils.POIMap;

import java.util.ArrayList;
import java.util.List;

final class NoRouteViewMapListener implements DialogInterface.OnClickListener {
	final RouteSearchResultHandler owner;

  NoRouteViewMapListener(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
    MyApp app = (MyApp)owner.routeList.getApplication();
    List resultStartEnd = new ArrayList();
    resultStartEnd.add(owner.routeList.startPoint);
    resultStartEnd.add(owner.routeList.endPoint);
    app.setFavorites(resultStartEnd);

    Intent intent = new Intent(owner.routeList, POIMap.class);
    // hasResult is false here, unlike the row-0 path in RouteListItemClickListener, which sends
    // true with a stop index; request code 5 marks this return.
    intent.putExtra("hasResult", false);
    owner.routeList.startActivityForResult(intent, 5);
  }
}
