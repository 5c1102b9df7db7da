/*
 * Back-button handler for the About screen: it finishes the activity, then runs
 * ActivityTransition's finishAndCollect on it.
 */
package edu.valtarix.ioptimize.interfaces;

import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;

final class RouteListBackClickListener implements View.OnClickListener {
	final About about;

  RouteListBackClickListener(About about) {
    this.about = about;
  }

  public final void onClick(View view) {
  	about.finish();
    ActivityTransition.create(about).finishAndCollect();
  }
}
