package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class RouteSearchRetryRunnable implements Runnable {
	final RouteSearchResultHandler owner;

  RouteSearchRetryRunnable(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void run() {
    // Refreshes planResult from the searcher before stamping planTime. The thread that runs it is
    // not the UI thread, since it is started with new Thread.
    // Only the online path has its plan in the searcher; the built-in planner's plan stays.
    if (!owner.routeList.isSelfAlgorithm)
      owner.routeList.planResult = owner.routeList.routeSearcher.getPlan();
    owner.routeList.planTime = Long.valueOf(System.currentTimeMillis());
    new ServerReporter(owner.routeList, owner.routeList.dataProvider.getUserId(), owner.routeList.consoleMode, owner.routeList.isSelfAlgorithm, owner.routeList.defaultCityName, owner.routeList.startTime, owner.routeList.planTime).stop();
  }
}
