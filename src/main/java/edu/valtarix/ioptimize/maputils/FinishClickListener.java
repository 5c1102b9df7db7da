/*
 * Click listener that ends the route screen by calling finish() on its RouteInformation, whichever
 * view was clicked.
 */
package edu.valtarix.ioptimize.maputils;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final RouteInformation routeInfo;

    FinishClickListener(RouteInformation info) {
        this.routeInfo = info;
    }

    @Override
    public final void onClick(View v) {
        routeInfo.finish();
    }
}
