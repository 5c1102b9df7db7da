/*
 * Runs on the thread RouteSearcher.search starts: fetches transit routes between the searcher's
 * start and end points from the AMap route service, turns each into a RouteSearchResult with one
 * StationInfo per bus leg, and counts routes per first boarding stop. The results go into the
 * searcher's plan, and finished is set only afterwards, which is what a polling caller waits for.
 * An exception skips the remaining writes, but finished is still set.
 */
package edu.valtarix.ioptimize.route;

import com.amap.api.search.route.BusSegment;
import com.amap.api.search.route.Route;

import edu.valtarix.ioptimize.MyApp;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class RouteQueryTask implements Runnable
{
    final RouteSearcher searcher;
    
    RouteQueryTask(final RouteSearcher searcher) {
        this.searcher = searcher;
    }
    
    @Override
    public final void run() {
        try {
            Route.FromAndTo fromAndTo = new Route.FromAndTo(searcher.startPoint, searcher.endPoint);
            List<Route> items = Route.calculateRoute(searcher.context, fromAndTo, 0);
            System.out.println("不为空");
            ((MyApp)(searcher.context.getApplicationContext())).setItems(items);
            ArrayList< RouteSearchResult> routes = new ArrayList<RouteSearchResult>();
            HashMap<String, MapPoint> firstStops = new HashMap<String, MapPoint>();
            System.out.println("方案数 = " + items.size());
            for (int i = 0; i < items.size(); i++) {
                RouteSearchResult routeSearchResult = new RouteSearchResult();
                routeSearchResult.setTransferCount(0);
                routeSearchResult.setDuration(0);
                routeSearchResult.setWalkTime(0);
                routeSearchResult.setTaxiCost(0);
                ArrayList<StationInfo> legs = new ArrayList<StationInfo>();
                System.out.println("stepCount = " + items.get(i).getStepCount());
                // Steps alternate between a walking segment and a bus segment
                for (int j = 0; j < (items.get(i).getStepCount() - 1) / 2; j++) {
                    // The loop makes (stepCount-1)/2 legs: 5 steps (walk, bus, walk, bus, walk)
                    // give 2, with j=0 reading steps 0 and 1 and j=1 reading steps 2 and 3.
                    StationInfo stationInfo = new StationInfo();
                    // The walking step before this bus leg gives firstTime and is also added to
                    // the route's duration.
                    stationInfo.setFirstTime(items.get(i).getStep(j * 2).getLength());
                    routeSearchResult.setDuration(items.get(i).getStep(j * 2).getLength() + routeSearchResult.getDuration());
                    BusSegment busSegment = (BusSegment)items.get(i).getStep(j * 2 + 1);
                    routeSearchResult.setWalkTime(routeSearchResult.getWalkTime() + busSegment.getLength());
                    stationInfo.setName(busSegment.getLineName().replace("--", "-"));
                    stationInfo.setCode(busSegment.getOnStationName());
                    stationInfo.setAddress(busSegment.getOffStationName());
                    // city keeps the line name up to the first "(", so "12(A-B)" gives "12", and a
                    // name without "(" is kept whole.
                    if (stationInfo.getName().contains("(")) {
                        stationInfo.setCity(stationInfo.getName().substring(0, stationInfo.getName().indexOf("(")));
                    }
                    else {
                        stationInfo.setCity(stationInfo.getName());
                    }
                    ArrayList<MapPoint> arrayList = new ArrayList<MapPoint>();
                    // Each leg adds its stop count minus one: legs of 6 and 4 stops give 5 + 3 =
                    // 8.
                    routeSearchResult.setTransferCount(routeSearchResult.getTransferCount() + busSegment.getStopNumber() - 1);
                    // The first and last shape points, with coordinates divided by 1,000,000,
                    // become the boarding and alighting points.
                    stationInfo.setStartPoint(new MapPoint(stationInfo.getCode(), busSegment.getShapes()[0].getLatitude() / 1000000.0, busSegment.getShapes()[0].getLongitude() / 1000000.0));
                    stationInfo.setEndPoint(new MapPoint(stationInfo.getAddress(), busSegment.getShapes()[busSegment.getShapes().length - 1].getLatitude() / 1000000.0, busSegment.getShapes()[busSegment.getShapes().length - 1].getLongitude() / 1000000.0));
                    // Only stops between boarding and alighting are listed: a leg of 6 stops adds
                    // pass-stop names 0 to 3.
                    for (int k = 0; k < busSegment.getStopNumber() - 2; k++) {
                        arrayList.add(new MapPoint(busSegment.getPassStopName()[k], PointType.PointTypeBusstation, (byte) 0));
                    }
                    if (j == 0) {
                        System.out.println("j=" + j + ",i=" + i);
                        routeSearchResult.setStartPoint(stationInfo.getStartPoint());
                        MapPoint startPoint = routeSearchResult.getStartPoint();
                        // rank is the distance in metres from the plan start to the first boarding point.
                        routeSearchResult.getStartPoint().setRank(this.searcher.plan.getStartPoint().distanceTo(startPoint));
                    }
                    // True on the final leg only, e.g. j == 1 for 5 steps.
                    if (j == (items.get(i).getStepCount() - 1) / 2 - 1) {
                        routeSearchResult.setEndPoint(stationInfo.getEndPoint());
                    }
                    stationInfo.setLines(arrayList);
                    legs.add(stationInfo);
                }
                // The last step, which the leg loop never reads, supplies distance.
                routeSearchResult.setDistance(items.get(i).getStep(items.get(i).getStepCount() - 1).getLength());
                // The first route boarding at a name stores its start point with index 1, and each
                // later one raises that stored point's index, so three routes from one stop leave
                // it at 3. Later routes' own start points get no index here.
                if (firstStops.containsKey(routeSearchResult.getStartPoint().getName())) {
                    final MapPoint mapPoint = firstStops.get(routeSearchResult.getStartPoint().getName());
                    firstStops.get(routeSearchResult.getStartPoint().getName()).setIndex(mapPoint.getIndex() + 1);
                }
                else {
                    routeSearchResult.getStartPoint().setIndex(1);
                    firstStops.put(routeSearchResult.getStartPoint().getName(), routeSearchResult.getStartPoint());
                }
                routeSearchResult.setRoutes(legs);
                routeSearchResult.setWalkDistance(0);
                routes.add(routeSearchResult);
            }
            System.out.println("OK啦");
            this.searcher.plan.setAttributes(firstStops);
            this.searcher.plan.setStations(routes);
            this.searcher.plan.setWalkLimit(100);
            this.searcher.plan.setRouteType(100);
            // Set last; finished is volatile, so a thread that reads it as true also sees the plan
            // writes above.
            this.searcher.finished = true;
        }
        catch (Exception ex) {
            // Any failure prints the trace and ends the query with the plan holding no results,
            // so the waiting caller shows that no route was found.
            ex.printStackTrace();
            this.searcher.finished = true;
        }
    }
}
