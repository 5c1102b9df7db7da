/*
 * Negative-button handler for the no-route dialog built by RouteSearchResultHandler. It finishes
 * RouteList only when sendFrom equals one of two tags, ignoring case; any other value leaves the
 * activity open.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;

final class NoRouteCancelListener implements DialogInterface.OnClickListener {
	final RouteSearchResultHandler owner;

  NoRouteCancelListener(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (owner.routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.MAINCONSOLE")) {
      owner.routeList.finish();
    } else if (owner.routeList.sendFrom.equalsIgnoreCase("edu.valtarix.ioptimize.POIMATCH")) {
      owner.routeList.finish();
    }
  }
}
