/*
 * Handles RouteList's search messages on this handler's looper thread. Message 2002, sent once
 * planResult is set, closes the progress dialog and ranks and trims the stations. It then shows
 * the routes, builds each shown stop's line text, saves history and starts
 * RouteSearchRecalcRunnable. Message 2004 closes the dialog, starts RouteSearchRetryRunnable and,
 * unless queryFinished is set, shows a no-route dialog wired to NoRouteCancelListener and
 * NoRouteViewMapListener. Message 2003 only starts RouteSearchRetryRunnableB.
 */
package edu.valtarix.ioptimize.interfaces;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RouteSearchResultHandler extends Handler {
	final RouteList routeList;
 
  RouteSearchResultHandler(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void handleMessage(Message msg) {
    if (msg.what == 2002)
    {
      // The null check covers a result that arrives when no progress dialog was created.
      if ((routeList.queryProgressDialog != null) && (routeList.queryProgressDialog.isShowing())) {
        routeList.queryProgressDialog.dismiss();
      }
      
      RouteList.markQueryFinished(routeList);

      routeList.stations = new ArrayList(routeList.planResult.getAttributes().values());
      // Stations are sorted by ascending rank, then cut to the first three; for example, ranks
      // 4,1,3,2,5 keep 1,2,3.
      Collections.sort(routeList.stations, new StationSortComparator(routeList));

      if (routeList.stations.size() > 3) {
        routeList.stations = routeList.stations.subList(0, 3);
      }
      routeList.showRoutes();

      MyApp app = (MyApp)routeList.getApplication();
      app.setSettings(routeList.planResult);

      // Build the "可乘" line list for each shown stop
      for (int stopIndex = 0; stopIndex < routeList.planMatrix.size(); stopIndex++) {
        String address = "";
        // Each planMatrix list holds indices into getStations; only plans whose isSuccess is false
        // add their first route's city name.
        for (int entry = 0; entry < ((List)routeList.planMatrix.get(stopIndex)).size(); entry++) {
          RouteSearchResult plan = (RouteSearchResult)routeList.planResult.getStations().get((Integer)((List)routeList.planMatrix.get(stopIndex)).get(entry));
          if (!plan.isSuccess()) {
            // A name containing "电车" loses its last two characters and one containing "快车" loses
            // its last one, wherever the marker sits; "地铁" is removed and "临线" becomes "临".
            String cityName = ((StationInfo)plan.getRoutes().get(0)).getCity();
            if (cityName.contains("电车")) {
              cityName = cityName.substring(0, cityName.length() - 2);
            }
            if (cityName.contains("快车")) {
              cityName = cityName.substring(0, cityName.length() - 1);
            }
            if (cityName.contains("地铁")) {
              cityName = cityName.replace("地铁", "");
            }
            if (cityName.contains("临线")) {
              cityName = cityName.replace("临线", "临");
            }
            // Names are joined with ", " and the last entry gets no separator, so names A and B
            // give "A, B".
            if (entry == ((List)routeList.planMatrix.get(stopIndex)).size() - 1) {
              address = new StringBuilder(String.valueOf(address)).append(cityName).toString();
            }
            else {
              address = new StringBuilder(String.valueOf(address)).append(cityName).append(", ").toString();
            }
          }
        }
        ((MapPoint)routeList.stations.get(stopIndex)).setDetail(new StringBuilder("可乘: ").append(address).toString());
      }
      app.setRecent(routeList.stations);
      // consoleMode 1 also records the start point in search history; the end point is recorded in
      // every mode.
      if (routeList.consoleMode == 1) {
        routeList.cacheManager.addSearchHistory(routeList.planResult.getStartPoint(), routeList.defaultCityName);
      }
      System.out.println("此时ENDPOINT的ADDRESS：" + routeList.planResult.getEndPoint().getAddress());
      routeList.cacheManager.addSearchHistory(routeList.planResult.getEndPoint(), routeList.defaultCityName);

      // Reporting runs on a new thread after all UI work is done.
      new Thread(new RouteSearchRecalcRunnable(this)).start();
      return;
    }
    else if (msg.what == 2004) {
      if ((routeList.queryProgressDialog != null) && (routeList.queryProgressDialog.isShowing())) {
        routeList.queryProgressDialog.dismiss();
      }
      new Thread(new RouteSearchRetryRunnable(this)).start();
      // queryFinished keeps the no-route dialog from appearing for a query already marked
      // finished.
      if (!routeList.queryFinished) {
        new AlertDialog.Builder(routeList).setTitle("找不到可行方案").setMessage("请检查目的地\n及当前城市是否正确").setNegativeButton("取消", new NoRouteCancelListener(this)).setNeutralButton("查看地图", new NoRouteViewMapListener(this)).create().show();
      }
    }
    else if (msg.what == 2003) {
      // Unlike 2004, this message neither closes the progress dialog nor shows an alert.
      new Thread(new RouteSearchRetryRunnableB(this)).start();
    }
  }
}
