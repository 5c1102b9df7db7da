package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.RouteSegment;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class RoutePlanner {
    /**
     * These lists are static, so every RoutePlanner instance reads and writes the same contents.
     */
    static ArrayList busLines = new ArrayList();

    static ArrayList stations = new ArrayList();
    static ArrayList candidateIndices = new ArrayList();
    static ArrayList edgeLinks = new ArrayList();
    static ArrayList edges = new ArrayList();
    static ArrayList nodes = new ArrayList();
    static ArrayList edges2 = new ArrayList(0);
    static ArrayList lineRanges= new ArrayList();
    static ArrayList mapEdges = new ArrayList();
    private HashMap pendingRoutes, candidateScores;
    private edu.valtarix.ioptimize.data.RoutePlan planResult;

    List candidates, candidateLines, lineCodes, candidatePaths, boardAlts,
            alightAlts, distanceList, costList, pathIds, 
            backwardLabels;
    int cost, currentLine, endStation, firstLineIndex, secondLineIndex,
            boardPos, alightPos, boardStopId,
            countD, busNodeC, busNodeD, pathIndex;
    int scanStart, entryPos, firstEnd, endNode, edgeCursor;
    double baseDistance;
    /**
     * worstScore is the highest score among the four stored keys, and worstKey is that key; 999999
     * means not yet computed. Both carry over between iterations and must agree with
     * candidateScores.
     */
    int worstScore;
    String worstKey;
    String pathString,
            lineName, lineDescription, fromStationName,
            toStationName;

    /**
     * Builds routes that ride a path from mapEdges and then a first and a second bus line,
     * grouping them in pendingRoutes by the start point key "name,typeIndex". candidateScores
     * holds at most four such keys, and only routes under a held key are stored.
     */
    private void buildTransferPlans(MapPoint origin, MapPoint destination) {

        // Nothing happens unless endNode is -1 and there is at least one candidate line. firstLine
        // is then used as a station index.
        if (endNode == -1 && candidateLines.size() > 0) {
            int firstLine = (Integer) candidateLines.get(0);

            // Each candidate station's index field is overwritten with its distance to the
            // destination before the sort, so no earlier value survives.
            for (int i = 0; i < candidateIndices.size(); i++) {
                cost = RoutePlanner.distanceMeters(destination
                        .getLatitude(), destination.getLongitude(),
                        ((StationRecord) stations.get((((Integer) candidateIndices.get(i)).intValue())))
                        .getLatitude(),
                        ((StationRecord) stations.get((((Integer) candidateIndices.get(i)).intValue())))
                        .getLongitude());
                ((StationRecord) stations
                        .get((((Integer) candidateIndices.get(i)).intValue()))).setIndex(cost);
            }
            Collections.sort(candidateIndices, new StopIdComparator(this));

            List bestByLine = new ArrayList();
            for (int i = 0; i < busLines.size(); i++)
                bestByLine.add(new RouteSegment(-3, -3, -3, -3, -3));
            // Only the first three candidates after sorting are expanded; fewer than three entries
            // throws IndexOutOfBoundsException.
            for (int i = 0; i < 3; i++) {
                int lineIndex = ((Integer) candidateIndices.get(i)).intValue();
                // edges2 must keep the entries for one index contiguous, starting at that index's
                // end value in lineRanges. The scan stops at the first entry with another index.
                edgeCursor = ((IntRange) lineRanges.get(lineIndex)).getEnd();

                for (int edgeIndex = edgeCursor; edgeIndex < edges2.size()
                        && ((IndexedValue) edges2.get(edgeIndex)).getIndex() == lineIndex; edgeIndex++) {
                    int targetStation = ((IndexedValue) edges2.get(edgeIndex)).getValue();

                    List lineIds = ((StationRecord) stations.get(targetStation)).getLineIds();
                    // The weight is 0.3 × metres truncated to long, so a 1000 m hop weighs 300.
                    long weightedDistance = (long) (0.3F * RoutePlanner
                            .distanceMeters(
                                    ((StationRecord) stations.get(lineIndex)).getLatitude(),
                                    ((StationRecord) stations.get(lineIndex)).getLongitude(),
                                    ((StationRecord) stations.get(targetStation)).getLatitude(),
                                    ((StationRecord) stations.get(targetStation)).getLongitude()));
                    // Every line through the target station keeps the lightest segment seen; on
                    // equal weights the earlier one stays.
                    for (int idx = 0; idx < lineIds.size(); idx++) {
                        int lineId = ((Integer) lineIds.get(idx)).intValue();
                        if (weightedDistance < ((RouteSegment) bestByLine.get(lineId)).getDistance()) {
                            RouteSegment segment = new RouteSegment(-3, -3, -3, lineIndex,
                                    targetStation);
                            segment.setDistance(weightedDistance);
                            bestByLine.set(lineId, segment);
                        }
                    }
                }
            }
            // backwardLabels must be no longer than busLines, since the same i indexes bestByLine.
            // -3 marks a line no forward segment reached, and -2 a line with no backward label.
            for (int i = 0; i < backwardLabels.size(); i++) {
                boardStopId = (((RouteSegment) bestByLine.get(i)).getStopId());
                countD = (((RouteSegment) backwardLabels.get(i)).getStopId());
                if (boardStopId != -3 && countD != -2) {
                    currentLine = firstLine;
                    endStation = (((RouteSegment) bestByLine.get(i)).getEndStation());
                    // A pair whose endStation equals the first candidate itself is skipped.
                    if (currentLine != endStation) {
                    firstLineIndex = i;
                    boardPos = (((RouteSegment) backwardLabels.get(i)).getBoardIndex());
                    busNodeC = (((RouteSegment) backwardLabels.get(i)).getEndStation());
                    secondLineIndex = (((RouteSegment) backwardLabels.get(i)).getSecondLine());
                    alightPos = (((RouteSegment) backwardLabels.get(i)).getAlightIndex());
                    busNodeD = (((Station) nodes.get(alightPos)).getStopId());

                    // The scan runs from the first line's sequence start and stops as soon as
                    // countD is found. entryPos counts only if the boarding stop appears on the
                    // way.
                    scanStart = ((BusLine) busLines.get(firstLineIndex)).getSequence();
                    entryPos = -1;
                    firstEnd = -1;
                    for (int scan = scanStart; firstEnd == -1
                            && scan < nodes.size(); scan++) {
                        if (((Station) nodes.get(scan)).getStopId() == boardStopId)
                            entryPos = ((Station) nodes.get(scan)).getOrder();
                        if (((Station) nodes.get(scan)).getStopId() == countD)
                            firstEnd = ((Station) nodes.get(scan)).getOrder();
                    }
                    // Boarding must come strictly before alighting, so a node matching both stops
                    // gives equal positions and is rejected. Orders are used below as indices into
                    // nodes, so each must equal its node's list position.
                    if (entryPos != -1 && entryPos < firstEnd) {
                        pathIndex = findTransInfoIndex(currentLine, endStation);
                        pathString = ((TransferInfo) mapEdges.get(pathIndex)).getSubTransferInfo();
                        // The path is node indices joined by "-", read in pairs as legs:
                        // "12-18-40-45" gives 12→18 and 40→45. A non-numeric part throws
                        // NumberFormatException, and an odd trailing index is ignored.
                        pathIds = Arrays.asList(pathString.split("-"));
                        List stopNums = new ArrayList();
                        stopNums.clear();
                        for (int p = 0; p < pathIds.size(); p++) {
                            stopNums.add(Integer.valueOf(Integer.parseInt((String) pathIds.get(p))));
                        }
                        int firstStop = ((Integer) stopNums.get(0)).intValue();
                        String lineLabel = ((StationRecord) stations.get(currentLine)).getName();
                        double startLat = ((Station) nodes.get(firstStop)).getLatitude();
                        double startLon = ((Station) nodes.get(firstStop)).getLongitude();
                        MapPoint subwayPoint = new MapPoint(lineLabel, startLat, startLon,
                                PointType.PointTypeSubwaystation, currentLine);
                        subwayPoint.setRank(subwayPoint.distanceTo(origin));
                        subwayPoint.setSequence(2);
                        // keep at most four start points, evicting the one with the worst score
                        if (candidateScores.size() < 4) {
                            // A key already held keeps its first score, but its route is still
                            // built and appended below.
                            if (!candidateScores
                                    .containsKey(subwayPoint.getName() + ","
                                            + PointType.toIndex(subwayPoint.getType()))) {
                                // Lower scores rank better. Sequence 2 adds -1000, the distance to
                                // the origin adds itself, and a base distance over 3000 subtracts
                                // a fifth of the excess. Example: rank 800 and baseDistance 4000
                                // give -1000+800-200 = -400.
                                int score = (int) ((-500)
                                        * subwayPoint.getSequence()
                                        + subwayPoint.getRank() - ((baseDistance > 3000.0D) ? ((baseDistance - 3000.0D) / 5.0D)
                                        : 0.0D));
                                candidateScores.put(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()), score);
                                // Filling the fourth slot sets worstScore to 999999, meaning the
                                // worst key is not yet known. The next new point is then always
                                // inserted, and the worst of all five is searched before eviction.
                                if (candidateScores.size() == 4)
                                    worstScore = 999999;
                            }
                        } else if (!candidateScores.containsKey(subwayPoint
                                .getName()
                                + ","
                                + PointType.toIndex(subwayPoint.getType()))) {
                            int score = (int) ((-500) * subwayPoint.getSequence()
                                    + subwayPoint.getRank() - ((baseDistance > 3000.0D) ? ((baseDistance - 3000.0D) / 5.0D)
                                    : 0.0D));
                            // Only a strictly lower score enters. It is added first, so five keys
                            // exist until the worst is removed.
                            if (score < worstScore) {
                                candidateScores.put(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()), score);
                                Set keys = candidateScores.keySet();
                                List keyList = new ArrayList(keys);
                                if (worstScore == 999999) {
                                    worstScore = -999999;
                                    for (int j = 0; j < keys.size(); j++) {
                                        int value = ((Integer) candidateScores.get(keyList.get(j)))
                                                .intValue();
                                        if (value > worstScore) {
                                            worstScore = value;
                                            worstKey = (String) keyList.get(j);
                                        }
                                    }
                                }
                                String removedKey = worstKey;
                                candidateScores.remove(worstKey);
                                keys = candidateScores.keySet();
                                keyList = new ArrayList(keys);
                                worstScore = -999999;
                                for (int j = 0; j < keys.size(); j++) {
                                    int value = ((Integer) candidateScores.get(keyList.get(j)))
                                            .intValue();
                                    if (value > worstScore) {
                                        worstScore = value;
                                        worstKey = (String) keyList.get(j);
                                    }
                                }
                                // When the new point was itself the worst, no route is built for
                                // it. This happens only on the pass right after the 999999
                                // sentinel, since otherwise worstKey is an older key.
                                if (removedKey.equals(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()))) {
                                    continue;
                                }
                                // Routes collected under an evicted key are dropped with it.
                                pendingRoutes.remove(removedKey);
                            } else {
                                continue;
                            }
                        }
                        RouteSearchResult route = new RouteSearchResult();
                        route.setWalkTime(0);
                        route.setTaxiCost(0);
                        route.setStartPoint(subwayPoint);
                        String endName = ((StationRecord) stations.get(endStation)).getName();
                        double endLat = ((StationRecord) stations.get(endStation)).getLatitude();
                        double endLon = ((StationRecord) stations.get(endStation)).getLongitude();
                        MapPoint endPoint = new MapPoint(endName, endLat, endLon,
                                PointType.PointTypeSubwaystation, endStation);
                        String boardName = ((StationRecord) stations.get(boardStopId)).getName();
                        double boardLat = ((Station) nodes.get(entryPos)).getLatitude();
                        double boardLon = ((Station) nodes.get(entryPos)).getLongitude();
                        MapPoint boardPoint = new MapPoint(boardName, boardLat, boardLon,
                                PointType.PointTypeBusstation, boardStopId);
                        String alightName = ((StationRecord) stations.get(countD)).getName();
                        double alightLat = ((Station) nodes.get(firstEnd)).getLatitude();
                        double alightLon = ((Station) nodes.get(firstEnd)).getLongitude();
                        MapPoint alightPoint = new MapPoint(alightName, alightLat, alightLon,
                                PointType.PointTypeBusstation, countD);
                        String secondBoardName = ((StationRecord) stations.get(busNodeC)).getName();
                        double secondBoardLat = ((Station) nodes.get(boardPos)).getLatitude();
                        double secondBoardLon = ((Station) nodes.get(boardPos)).getLongitude();
                        MapPoint secondBoardPoint = new MapPoint(secondBoardName, secondBoardLat,
                                secondBoardLon, PointType.PointTypeBusstation, busNodeC);
                        String secondAlightName = ((StationRecord) stations
                                .get(busNodeD)).getName();
                        double secondAlightLat = ((Station) nodes.get(alightPos)).getLatitude();
                        double secondAlightLon = ((Station) nodes.get(alightPos)).getLongitude();
                        MapPoint secondAlightPoint = new MapPoint(secondAlightName,
                                secondAlightLat, secondAlightLon, PointType.PointTypeBusstation,
                                busNodeD);
                        route.setEndPoint(secondAlightPoint);
                        ArrayList routeSegments = new ArrayList();
                        int routeStops = 0;

                        // Legs from the path come first in routeSegments, followed by the first
                        // and then the second bus leg.
                        for (int p = 0; p < stopNums.size() - 1; p += 2)
                        {
                            int lineIdx = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p)).intValue())).getLineIndex();
                            int fromStop = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p)).intValue())).getStopId();
                            int toStop = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p + 1)).intValue())).getStopId();
                            int nextLineIdx;
                            if (p + 2 < stopNums.size()) {
                                nextLineIdx = ((Station) nodes.get(
                                        ((Integer) stopNums.get(p + 2)).intValue())).getLineIndex();
                            } else {
                                nextLineIdx = -1;
                            }
                            lineName = ((BusLine) busLines.get(lineIdx)).getLineUid();
                            lineDescription = ((BusLine) busLines.get(lineIdx)).getLineName();
                            fromStationName = ((StationRecord) stations.get(fromStop)).getName();
                            toStationName = ((StationRecord) stations.get(toStop)).getName();
                            StationInfo leg = new StationInfo(lineName, fromStationName,
                                    toStationName);
                            leg.setCity(lineDescription);
                            // count and radius hold the leg's from and to node indices, and their
                            // difference is the number of nodes ridden.
                            leg.setCount(((Integer) stopNums.get(p)).intValue());
                            leg.setRadius(((Integer) stopNums.get(p + 1)).intValue());
                            // taxiCost sums the time differences over all path legs.
                            route.setTaxiCost((route.getTaxiCost() + ((Station) nodes
                                    .get(leg.getRadius())).getTime())
                                    - ((Station) nodes.get(leg.getCount())).getTime());

                            routeStops = (leg.getRadius() + routeStops) - leg.getCount();

                                leg.setLastTime(lineIdx);
                                if (p == 0)
                                    leg.setFirstTime(origin.distanceTo(subwayPoint));
                                else {
                                    leg.setFirstTime(0);
                                }
                                route.setDuration(route.getDuration() + leg.getFirstTime());
                                routeSegments.add(leg);

                                // Line type 0 costs 10 per node ridden; other types cost 50 and
                                // also add their time to walkTime. A following line adds 200 if it
                                // has type 0 and 500 if type 1. Example: 6 nodes on type 0 before
                                // a type 1 line add 60+500 = 560.
                                if (((BusLine) busLines.get(leg.getLastTime())).getLineType() == 0) {
                                    route.setWalkDistance(route.getWalkDistance()
                                            + 10 * (leg.getRadius() - leg.getCount()));
                                    if (nextLineIdx != -1) {
                                        if (((BusLine) busLines.get(nextLineIdx)).getLineType() == 0)
                                            route.setWalkDistance(route.getWalkDistance() + 200);
                                        else if (((BusLine) busLines.get(nextLineIdx)).getLineType() == 1) {
                                            route.setWalkDistance(route.getWalkDistance() + 500);
                                        }
                                    }
                                } else {
                                    route.setWalkTime(route.getWalkTime()
                                            + ((Station) nodes.get(leg.getRadius())).getTime()
                                            - ((Station) nodes.get(leg.getCount())).getTime());

                                    route.setWalkDistance(route.getWalkDistance() + 50 * (leg.getRadius() - leg.getCount()));

                                    if (nextLineIdx != -1) {
                                        if (((BusLine) busLines.get(nextLineIdx)).getLineType() == 0)
                                            route.setWalkDistance(route.getWalkDistance() + 200);
                                        else if (((BusLine) busLines.get(nextLineIdx)).getLineType() == 1) {
                                            route.setWalkDistance(route.getWalkDistance() + 500);
                                        }
                                    }
                                }

                        }

                        String firstBusName = ((BusLine) busLines.get(firstLineIndex)).getLineName();
                        // A first bus name holding any of the four fragments discards the route.
                        // If its key has no routes yet, its score is dropped too, which frees the
                        // slot. Either way, processing moves on.
                        if (firstBusName.contains("观光") || firstBusName.contains("夜线")|| firstBusName.contains("夜班")|| firstBusName.contains("夜间")) {
                            if (candidateScores.containsKey(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType()))
                                    && !pendingRoutes.containsKey(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType()))) {
                                candidateScores.remove(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()));
                                continue;
                            }
                            continue;
                        }
                        String firstLineUid = ((BusLine) busLines.get(firstLineIndex)).getLineUid();
                        StationInfo firstLeg = new StationInfo(firstLineUid, boardName, alightName);
                        firstLeg.setCity(firstBusName);
                        firstLeg.setCount(entryPos);
                        firstLeg.setRadius(firstEnd);
                        routeStops = (firstLeg.getRadius() + routeStops) - firstLeg.getCount();

                        route.setWalkTime(
                                ((Station) nodes.get(firstEnd)).getTime()
                                        - ((Station) nodes.get(entryPos)).getTime());

                        firstLeg.setLastTime(firstLineIndex);
                        // firstTime here is the walk from endPoint to the first boarding stop.
                        firstLeg.setFirstTime(endPoint.distanceTo(boardPoint));
                        route.setDuration(route.getDuration()
                                + firstLeg.getFirstTime());
                        routeSegments.add(firstLeg);

                        String secondBusName = ((BusLine)
                                busLines.get(secondLineIndex)).getLineName();
                        // The same name filter applies to the second bus line.
                        if (secondBusName.contains("观光") || secondBusName.contains("夜线")|| secondBusName.contains("夜班")|| secondBusName.contains("夜间")) {
                            if (candidateScores.containsKey(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType()))
                                    && !pendingRoutes.containsKey(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType()))) {
                                candidateScores.remove(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()));
                                continue;
                            }
                            continue;
                        }
                        String secondLineUid = ((BusLine) busLines.get(secondLineIndex)).getLineUid();
                        StationInfo secondLeg = new StationInfo(secondLineUid, secondBoardName,
                                secondAlightName);
                        secondLeg.setCity(secondBusName);
                        secondLeg.setCount(boardPos);
                        secondLeg.setRadius(alightPos);
                        routeStops = (secondLeg.getRadius() + routeStops) - secondLeg.getCount();

                        route.setWalkTime(
                                route.getWalkTime() + ((Station) nodes.get(alightPos)).getTime()
                                        - ((Station) nodes.get(boardPos)).getTime());

                        secondLeg.setLastTime(secondLineIndex);
                        // firstTime here is the walk from the first bus's alighting point to the
                        // second bus's boarding point.
                        secondLeg.setFirstTime(secondBoardPoint.distanceTo(alightPoint));
                        route.setDuration(route.getDuration()
                                + secondLeg.getFirstTime());

                        routeSegments.add(secondLeg);
                        int endWalk;
                        route.setRoutes(routeSegments);
                        // transferCount receives the total nodes ridden over all legs.
                        route.setTransferCount(routeStops);
                        // The final walk to the destination is added to duration, which therefore
                        // sums every walk distance.
                        endWalk = destination.distanceTo(secondAlightPoint);
                        route.setDistance(endWalk);//walk from D to destination
                        route.setDuration(route.getDuration() + route.getDistance());
                        // message is the first path leg's line name, which finalizePlans compares
                        // to drop repeats.
                        route.setMessage(((StationInfo) route.getRoutes().get(0)).getCity());
                        // The overall cost is stored in walkDistance, and later comparisons use
                        // it. Example: 560 already stored, distance 400, duration 1500, walkTime
                        // 600 and taxiCost 1200 give 560+200+120+450+30+12 = 1372.
                        route.setWalkDistance((int) (route.getWalkDistance() + 200 + 0.3F * route.getDistance() + 0.3F * route.getDuration() + 0.05F * route.getWalkTime() + 0.01F * route.getTaxiCost()));
                        List pendingList = new ArrayList();
                        // A route is kept only if its key survived the scoring above.
                        if (candidateScores.containsKey(subwayPoint.getName() + ","
                                + PointType.toIndex(subwayPoint.getType()))) {
                            if (pendingRoutes.containsKey(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType())))
                                pendingList = (List) pendingRoutes.get(subwayPoint
                                        .getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()));
                            pendingList.add(route);
                            pendingRoutes.put(subwayPoint.getName() + ","
                                    + PointType.toIndex(subwayPoint.getType()), pendingList);
                        }
                    }
                    }
                }
            }
        } else
            return;
    }

    /**
     * Reduces four start points to three, then flattens the pending routes into planResult with
     * per-key averaged start points.
     */
    private void finalizePlans(MapPoint origin, MapPoint destination) {
        Set keys = candidateScores.keySet();
        List keyList = new ArrayList(keys);
        // With exactly four keys, one is dropped so at most three start points remain. Every key
        // must have at least one pending route here, or get(0) is called on null.
        if (keyList.size() == 4) {
            HashMap walkByKey = new HashMap();
            String bestKey = null;
            int bestTime = 999999;
            for (String key : (List<String>) keyList) {
                RouteSearchResult firstRoute = (RouteSearchResult) ((List) pendingRoutes
                        .get(key)).get(0);
                if (firstRoute.getStartPoint().getRank() < bestTime) {
                    bestTime = firstRoute.getStartPoint().getRank();
                    bestKey = key;
                }
            }
            // walkByKey only ever receives bestKey, so the key removed below is always the one
            // whose first route's start point has the lowest rank. Its routes are scanned from
            // index 1, so a key with a single route gets 999999.
            for (String key : (List<String>) keyList) {
                if (!key.equals(bestKey)) {
                    continue;
                }
                List routes = (List) pendingRoutes.get(key);
                int bestWalk = 999999;
                for (int j = 1; j < routes.size(); j++) {
                    RouteSearchResult route = (RouteSearchResult) routes
                            .get(j);
                    if (route.getWalkDistance() < bestWalk) {
                        bestWalk = route.getWalkDistance();
                    }
                }
                walkByKey.put(key, bestWalk);
            }
            int worstWalk = -1;
            String removeKey = null;
            for (String candidate : (Set<String>) walkByKey.keySet()) {
                int value = ((Integer) walkByKey.get(candidate)).intValue();
                if (worstWalk < value) {
                    worstWalk = value;
                    removeKey = candidate;
                }
            }
            pendingRoutes.remove(removeKey);
            candidateScores.remove(removeKey);
            Set remaining = candidateScores.keySet();
            keyList = new ArrayList(remaining);
        }
        List routesList = new ArrayList();
        int latest = -1;
        HashMap pointMap = new HashMap();
        System.out.println("_origDict.size()=" + pendingRoutes.size());
        System.out.println("_origDictUtility.size()=" + candidateScores.size());
        System.out.println("newkeys.size()=" + keyList.size());
        int earliest = 999999;
        // keyList and pendingRoutes must hold the same keys, because the loop counts pendingRoutes
        // but reads keyList by index.
        for (int i = 0; i < pendingRoutes.size(); i++) {
            List routesAt = (List) pendingRoutes.get(keyList.get(i));
            Collections.sort(routesAt, new RouteSummaryComparator(this));
            String lastName = "";
            for (RouteSearchResult route : (List<RouteSearchResult>) routesAt) {
                // Only the first route of each run of equal messages is kept, so a duplicate is
                // dropped only when the sort places it next to the first.
                if (!lastName.equals(route.getMessage())) {
                    lastName = route.getMessage();
                    if (route.getWalkDistance() < earliest
                            && route.getStartPoint().getType() == PointType.PointTypeBusstation) {
                        earliest = route.getWalkDistance();
                    }
                    if (route.getWalkDistance() > latest) {
                        latest = route.getWalkDistance();
                    }
                    routesList.add(route);
                    MapPoint existing = (MapPoint) pointMap
                            .get(route.getStartPoint().getName()
                                    + ","
                                    + PointType.toIndex(route.getStartPoint()
                                    .getType()));
                    // index holds how many start points were merged into this entry, and the
                    // coordinates become their running mean. Example: an entry at latitude 40.0
                    // with index 1 merged with 40.2 gives (40.0×1+40.2)/2 = 40.1 and index 2. The
                    // entry is the first route's own start point, so that route's coordinates move
                    // with it.
                    if (existing != null) {
                        double sumLat = existing.getLatitude()
                                * existing.getIndex()
                                + route.getStartPoint().getLatitude();
                        double sumLon = existing.getLongitude()
                                * existing.getIndex()
                                + route.getStartPoint().getLongitude();
                        existing.setIndex(existing.getIndex() + 1);
                        existing.setLatitude(sumLat
                                / existing.getIndex());
                        existing.setLongitude(sumLon
                                / existing.getIndex());
                        existing.setRank(existing.distanceTo(planResult
                                .getStartPoint()));
                    } else {
                        route.getStartPoint().setIndex(1);
                        route.getStartPoint().setRank(
                                route.getStartPoint().distanceTo(
                                        planResult.getStartPoint()));
                        pointMap.put(route.getStartPoint().getName()
                                        + ","
                                        + PointType.toIndex(route.getStartPoint()
                                        .getType()),
                                route.getStartPoint());
                    }
                }
            }
        }
        planResult.setWalkLimit(latest);
        // earliest stays 999999 when no kept route starts at a bus station, and latest then
        // becomes the route type.
        if (earliest <= latest) {
            planResult.setRouteType(earliest);
        } else {
            planResult.setRouteType(latest);
        }
        // A walking-only result is added only when nothing was found and the base distance is
        // under 2000; otherwise the stations list may be empty. The origin point itself gets index
        // 1.
        if ((routesList.size() == 0) && (baseDistance < 2000.0D)) {
            RouteSearchResult route = new RouteSearchResult();
            route.setWalkTime(0);
            route.setTaxiCost(0);
            route.setStartPoint(origin);
            MapPoint startPoint = route.getStartPoint();
            startPoint.setIndex(1);
            route.setStartPoint(startPoint);
            route.setEndPoint(destination);
            route.setMessage("no plan!!");
            route.setTransferCount(0);
            // A value of -1 in distance and in the leg's count, radius and lastTime marks that no
            // node or line is involved.
            route.setDistance(-1);
            route.setWalkDistance(0);
            route.setDuration((int) baseDistance);
            planResult.setWalkLimit(200);
            planResult.setRouteType(200);
            StationInfo leg = new StationInfo("建议您步行前往", origin.getName(), destination.getName());
            leg.setCount(-1);
            leg.setRadius(-1);
            leg.setLastTime(-1);
            leg.setCity("建议您步行前往");
            List legs = new ArrayList();
            legs.add(leg);
            route.setRoutes(legs);
            routesList.add(route);
            pointMap.put(route.getStartPoint().getName()
                            + ","
                            + PointType.toIndex(route.getStartPoint()
                            .getType()),
                    route.getStartPoint());
        }
        planResult.setStations(routesList);
        planResult.setAttributes(pointMap);//avg position
    }
}
