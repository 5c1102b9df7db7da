/*
 * Applies a sort choice from the dialog built by SortOrderClickListener, where item index which
 * becomes sortMethod which + 1. For example, 0 gives 1, 1 gives 2, and any other index gives 3.
 * Each choice is saved in the "UserDefaults" preferences, then firstLoad is set, the section state
 * is cleared and the list is rebuilt.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SortOrderItemListener implements DialogInterface.OnClickListener {
	final SortOrderClickListener owner;

  SortOrderItemListener(SortOrderClickListener owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which) {
    SharedPreferences settings = owner.routeList.getSharedPreferences("UserDefaults", 0);
    if (which == 0) {
      owner.routeList.sortMethod = 1;
      // commit writes the preference synchronously, so the stored value matches sortMethod before
      // the reload runs.
      settings.edit().putInt("排序方法", owner.routeList.sortMethod).commit();
      owner.routeList.firstLoad = true;
      // The four lists are emptied and firstLoad is set before reloadRouteList is called, so it sees
      // no leftover sections.
      owner.routeList.planMatrix.clear();
      owner.routeList.segmentCounts.clear();
      owner.routeList.sectionComplete.clear();
      owner.routeList.rowsToShow.clear();
      // The dialog is dismissed before reloadRouteList rebuilds the list from the cleared state.
      dialog.dismiss();
      RouteList.reloadRouteList(owner.routeList);
    } else if (which == 1) {
      owner.routeList.sortMethod = 2;
      settings.edit().putInt("排序方法", owner.routeList.sortMethod).commit();
      owner.routeList.firstLoad = true;
      owner.routeList.planMatrix.clear();
      owner.routeList.segmentCounts.clear();
      owner.routeList.sectionComplete.clear();
      owner.routeList.rowsToShow.clear();
      dialog.dismiss();
      RouteList.reloadRouteList(owner.routeList);
    } else {
      owner.routeList.sortMethod = 3;
      settings.edit().putInt("排序方法", owner.routeList.sortMethod).commit();
      owner.routeList.firstLoad = true;
      owner.routeList.planMatrix.clear();
      owner.routeList.segmentCounts.clear();
      owner.routeList.sectionComplete.clear();
      owner.routeList.rowsToShow.clear();
      dialog.dismiss();
      RouteList.reloadRouteList(owner.routeList);
    }
  }
}
