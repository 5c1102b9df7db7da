/*
 * Handler that answers message 2006 by passing the selected route and the map to an a object. All
 * other message codes are ignored.
 */
package edu.valtarix.ioptimize.maputils;

import android.os.Handler;
import android.os.Message;

import com.amap.api.search.route.Route;

final class RouteMessageHandler extends Handler {
    final RouteInformation routeInfo;

    RouteMessageHandler(RouteInformation info) {
        this.routeInfo = info;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 2006:
                // routeIndex must be a valid position in routes, or get() throws before any
                // drawing starts.
                Route route = (Route) routeInfo.routes.get(routeInfo.routeIndex);
                com.amap.cn.apis.a calculator = new com.amap.cn.apis.a(routeInfo, routeInfo.map, route);
                // b() is called before a(), in that order, on the same object.
                calculator.b();
                calculator.a();
                break;
        default:
                break;
            }
        }
}
