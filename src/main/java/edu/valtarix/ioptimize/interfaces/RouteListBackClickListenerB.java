/*
 * Back-button handler for RouteList. It finishes the activity when sendFrom matches one of two
 * tags, ignoring case, then always calls finishWithSlide, even when neither tag matched.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class RouteListBackClickListenerB implements View.OnClickListener {
	final RouteList routeList;

  RouteListBackClickListenerB(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void onClick(View view) {
    if (routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.MAINCONSOLE")) {
      routeList.finish();
    } else if (routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.POIMATCH")) {
      routeList.finish();
    }
    ActivityTransition.create(routeList).finishWithSlide();
  }
}
