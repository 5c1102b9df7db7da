/*
 * Dialog button handler that finishes RouteList only when sendFrom equals one of two tags,
 * ignoring case. sendFrom must not be null, since equalsIgnoreCase is called on it.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;

final class RouteListBackDialogListenerB implements DialogInterface.OnClickListener {
	final RouteList routeList;

  RouteListBackDialogListenerB(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.MAINCONSOLE")) {
      routeList.finish();
    } else if (routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.POIMATCH")) {
      routeList.finish();
    }
  }
}
