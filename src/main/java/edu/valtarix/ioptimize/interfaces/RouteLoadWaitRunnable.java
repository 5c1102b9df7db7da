package edu.valtarix.ioptimize.interfaces;

import android.os.Message;

final class RouteLoadWaitRunnable implements Runnable {
	final RouteList routeList;

  RouteLoadWaitRunnable(RouteList routeList) {
    this.routeList = routeList;
  }

  public final void run() {
    // Busy-waits until the route search has finished
    while (routeList.routeSearcher.isFinished() == false) {
    }
    // The result is read only after isFinished returns true. Message 2002 then delivers it to
    // resultHandler on that handler's thread.
    routeList.planResult = routeList.routeSearcher.getPlan();

    Message msg = routeList.resultHandler.obtainMessage(2002);
    routeList.resultHandler.sendMessage(msg);
  }
}
