/*
 * Background task for message 2003. It stamps planTime, then calls stop on a ServerReporter built
 * from RouteList's user id, mode, algorithm flag, city and both timestamps, and never refreshes
 * planResult.
 */
package edu.valtarix.ioptimize.interfaces;

import edu.valtarix.ioptimize.route.ServerReporter;

final class RouteSearchRetryRunnableB implements Runnable {
	final RouteSearchResultHandler owner;

  RouteSearchRetryRunnableB(RouteSearchResultHandler owner) {
    this.owner = owner;
  }

  public final void run() {
    owner.routeList.planTime = Long.valueOf(System.currentTimeMillis());
    new ServerReporter(owner.routeList, owner.routeList.dataProvider.getUserId(), owner.routeList.consoleMode, owner.routeList.isSelfAlgorithm, owner.routeList.defaultCityName, owner.routeList.startTime, owner.routeList.planTime).stop();
  }
}
