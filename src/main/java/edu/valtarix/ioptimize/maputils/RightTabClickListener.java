/*
 * Click listener for the right tab, the mirror of the left-tab listener. It flips the shared
 * RouteInformation to page 1 and highlights the map button, but only when page 0 is showing.
 */
package edu.valtarix.ioptimize.maputils;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

final class RightTabClickListener implements View.OnClickListener {
    final RouteInformation routeInfo;

    RightTabClickListener(RouteInformation info) {
        this.routeInfo = info;
    }

    @Override
    public final void onClick(View v) {
        if (routeInfo.currentPage == 0) {
            routeInfo.currentPage = 1;
            // currentPage is set before this call, so the flipper shows page 1, its second child.
            routeInfo.viewFlipper.setDisplayedChild(routeInfo.currentPage);
            routeInfo.mapButton.setBackgroundResource(R.drawable.mainconsole_title_right_button_press);
            routeInfo.wordButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_normal);
        }
    }


}
