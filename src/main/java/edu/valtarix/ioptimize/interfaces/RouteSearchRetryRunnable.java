package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class RouteSearchRetryRunnable implements Runnable {
	final RouteSearchResultHandler owner;

  RouteSearchRetryRunnable(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void run() {
    // Online, refreshes planResult from the searcher; then stamps planTime. The thread that runs it
    // is not the UI thread, since it is started with new Thread.
    if (!owner.routeList.isSelfAlgorithm)
      owner.routeList.planResult = owner.routeList.routeSearcher.getPlan();
    owner.routeList.planTime = Long.valueOf(System.currentTimeMillis());
    new ServerReporter(owner.routeList, owner.routeList.dataProvider.getUserId(), owner.routeList.consoleMode, owner.routeList.isSelfAlgorithm, owner.routeList.defaultCityName, owner.routeList.startTime, owner.routeList.planTime).stop();
  }
}
