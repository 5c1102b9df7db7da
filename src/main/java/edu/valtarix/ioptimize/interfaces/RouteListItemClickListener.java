/*
 * Handles taps on route-list rows by decoding the tapped view's id into a section and a row. The
 * section indexes planMatrix, whose lists hold indices into planResult's station list, and
 * sectionComplete, which holds per-section flags; RouteList owns both. Row 0 of a section not
 * marked complete in the id opens POIMap for that section. A row that points at a plan whose
 * isSuccess is false caches the plan in MyApp and opens RouteTab. A tap on row 4 or later in an
 * incomplete section flags the section and reloads the list.
 */
package edu.valtarix.ioptimize.interfaces;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.maputils.POIMap;
import edu.valtarix.ioptimize.ui.RouteTab;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.util.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

final class RouteListItemClickListener implements View.OnClickListener {
	final RouteList routeList;

  RouteListItemClickListener(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void onClick(View v) {
    // View ids encode section * 100 + row; ids from 10000 on are offset by another 100 sections
    int viewId = v.getId();
    // For example, id 10203 gives section 102 (2 after the offset below) and row 3, and id 305
    // gives section 3 and row 5.
    int section = viewId / 100;
    int row = viewId % 100;
    boolean currentSectionComplete = false;
    // Ids of 10000 or more flag the tap as coming from a complete section; subtracting 100 brings
    // the section back to its planMatrix index.
    if (viewId >= 10000) {
      currentSectionComplete = true;
      section -= 100;
    }

    // POIMap gets only the section index and hasResult in the intent, so the start and end points
    // go through MyApp.setFavorites; request code 3 marks this return.
    if ((row == 0) && (!currentSectionComplete)) {
      try {
        Intent intent = new Intent(routeList, POIMap.class);
        intent.putExtra("indexOfStartStop", section);
        MyApp app = (MyApp)routeList.getApplication();
        List resultStartEnd = new ArrayList();
        resultStartEnd.add(routeList.planResult.getStartPoint());
        resultStartEnd.add(routeList.planResult.getEndPoint());
        app.setFavorites(resultStartEnd);

        intent.putExtra("hasResult", true);
        routeList.startActivityForResult(intent, 3);
        // clearSession runs only after the launch succeeds; any exception in this block is printed
        // and swallowed.
        routeList.clearSession();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (currentSectionComplete) {
      // A complete-section id with row 0 does nothing; other rows read entry row - 1, because row
      // 0 never maps to a plan.
      if (row != 0) {
        // For example, row 2 of section 1 reads planMatrix[1][1] and loads that station's
        // RouteSearchResult into selectedResult.
        routeList.selectedResult = ((RouteSearchResult)routeList.planResult.getStations().get((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)));
        // Only a plan whose isSuccess is false opens RouteTab; a successful plan is just kept in
        // selectedResult.
        if (!routeList.selectedResult.isSuccess()) {
          Intent intent = new Intent(routeList, RouteTab.class);
          // sortMode is set through the class, so it keeps the chosen station index after this
          // activity finishes.
          RouteList.sortMode = ((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)).intValue();

          MyApp app = (MyApp)routeList.getApplication();
          app.setCache(routeList.selectedResult);
          List resultStartEnd = new ArrayList();
          resultStartEnd.add(routeList.planResult.getStartPoint());
          resultStartEnd.add(routeList.planResult.getEndPoint());
          app.setFavorites(resultStartEnd);
          // This branch uses startActivity, while the two branches below start RouteTab for result
          // with request code 4.
          routeList.startActivity(intent);

          ActivityTransition.create(routeList).finish();
        }
      }

    } else if ((row != 0) && (((Boolean)routeList.sectionComplete.get(section)).booleanValue())) {
      routeList.selectedResult = ((RouteSearchResult)routeList.planResult.getStations().get((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)));
      if (!routeList.selectedResult.isSuccess()) {
        Intent intent = new Intent(routeList, RouteTab.class);
        RouteList.sortMode = ((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)).intValue();

        MyApp app = (MyApp)routeList.getApplication();
        app.setCache(routeList.selectedResult);
        List resultStartEnd = new ArrayList();
        resultStartEnd.add(routeList.planResult.getStartPoint());
        resultStartEnd.add(routeList.planResult.getEndPoint());
        System.out.println("resultStartEnd.size=" + resultStartEnd.size());
        app.setFavorites(resultStartEnd);
        routeList.startActivityForResult(intent, 4);
        ActivityTransition.create(routeList).finish();
      }
    } else if ((row < 4) && (!((Boolean)routeList.sectionComplete.get(section)).booleanValue())) {
      routeList.selectedResult = ((RouteSearchResult)routeList.planResult.getStations().get((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)));
      if (!routeList.selectedResult.isSuccess()) {
        Intent intent = new Intent(routeList, RouteTab.class);
        RouteList.sortMode = ((Integer)((List)routeList.planMatrix.get(section)).get(row - 1)).intValue();

        MyApp app = (MyApp)routeList.getApplication();
        app.setCache(routeList.selectedResult);
        List resultStartEnd = new ArrayList();
        resultStartEnd.add(routeList.planResult.getStartPoint());
        resultStartEnd.add(routeList.planResult.getEndPoint());
        System.out.println("resultStartEnd.size=" + resultStartEnd.size());
        app.setFavorites(resultStartEnd);
        routeList.startActivityForResult(intent, 4);
        ActivityTransition.create(routeList).finish();
      }
    } else {
      // A row of 4 or more in an incomplete section marks that section complete, then calls
      // reloadRouteList with firstLoad cleared.
      routeList.sectionComplete.set(section, Boolean.valueOf(true));
      routeList.firstLoad = false;
      RouteList.reloadRouteList(routeList);
    }
  }
}
