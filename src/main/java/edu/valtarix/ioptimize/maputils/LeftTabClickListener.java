/*
 * Click listener for the left tab of a two-page route screen. It flips to page 0 and swaps the two
 * title buttons' pressed and normal backgrounds, but only when page 1 is showing.
 */
package edu.valtarix.ioptimize.maputils;

import android.view.View;

import edu.valtarix.ioptimize.tshua.R;

final class LeftTabClickListener implements View.OnClickListener {
    final RouteInformation routeInfo;

    LeftTabClickListener(RouteInformation info) {
        this.routeInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // Acts only on page 1, so tapping the tab that is already shown changes nothing and keeps
        // currentPage in step with the flipper.
        if (routeInfo.currentPage == 1) {
            routeInfo.currentPage = 0;
            routeInfo.viewFlipper.setDisplayedChild(routeInfo.currentPage);
            routeInfo.wordButton.setBackgroundResource(R.drawable.mainconsole_title_left_button_press);
            routeInfo.mapButton.setBackgroundResource(R.drawable.mainconsole_title_right_button_normal);
        }
    }


}
