/*
 * Background task started after a successful search. It stamps planTime with the current time,
 * then builds a ServerReporter from RouteList's user id, mode, algorithm flag, city and both
 * timestamps.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class RouteSearchRecalcRunnable implements Runnable {
	final RouteSearchResultHandler owner;

  RouteSearchRecalcRunnable(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void run() {
    owner.routeList.planTime = Long.valueOf(System.currentTimeMillis());
    new ServerReporter(owner.routeList, owner.routeList.dataProvider.getUserId(), owner.routeList.consoleMode, owner.routeList.isSelfAlgorithm, owner.routeList.defaultCityName, owner.routeList.startTime, owner.routeList.planTime);
  }
}
