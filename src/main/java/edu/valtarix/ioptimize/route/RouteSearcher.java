package edu.valtarix.ioptimize.route;

import android.content.Context;

import com.amap.api.search.core.LatLonPoint;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.RoutePlan;

/**
 * Runs one online route query on a background thread. Callers poll isFinished() and only then read
 * getPlan().
 */
public final class RouteSearcher
{
    Context context;
    RoutePlan plan;
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    volatile boolean finished;
    
    public RouteSearcher(final Context context) {
        this.finished = false;
        this.context = context;
    }
    
    public final RoutePlan getPlan() {
        return this.plan;
    }
    
    /**
     * The plan is replaced and finished cleared before the thread starts, so getPlan() returns a
     * plan without results until the task completes. finished is set only by the task.
     */
    public final void search(final MapPoint mapPoint, final MapPoint mapPoint2) {
        this.finished = false;
        this.plan = new RoutePlan(mapPoint, mapPoint2);
        System.out.println("这是连网查询：start=" + mapPoint.getLatitude() + "," + mapPoint.getLongitude() + "; " + "end=" + mapPoint2.getLatitude() + "," + mapPoint2.getLongitude());
        this.startPoint = new LatLonPoint(mapPoint.getLatitude(), mapPoint.getLongitude());
        this.endPoint = new LatLonPoint(mapPoint2.getLatitude(), mapPoint2.getLongitude());
        new Thread(new RouteQueryTask(this)).start();
    }
    
    /**
     * Becomes true only after the task has stored every result. If the query throws, it becomes
     * true with the plan holding no results.
     */
    public final boolean isFinished() {
        return this.finished;
    }
}
