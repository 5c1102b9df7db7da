package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.LineStop;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteResult;
import edu.valtarix.ioptimize.data.RouteSegment;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.TransferInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// Plans routes between two map points over the bus and subway network.
@SuppressWarnings("rawtypes")
public final class RoutePlanner {

    /**
     * These lists are static, so every planner shares them. edges2 must stay grouped by source
     * station, and lineRanges must give the position where each station's group starts.
     */
    static ArrayList<BusLine> busLines = new ArrayList<>();
    static ArrayList<Station> stations = new ArrayList<>();
    static ArrayList<Integer> candidateIndices = new ArrayList<>();
    static ArrayList lineCodes = new ArrayList<>();
    static ArrayList stationCodes = new ArrayList<>();
    static ArrayList<LineStop> nodes = new ArrayList<>();
    static ArrayList<IndexedValue> edges2 = new ArrayList<>(0);
    static ArrayList<IntRange> lineRanges = new ArrayList<>();
    static ArrayList<TransferInfo> mapEdges = new ArrayList<>();

    /**
     * These fields are scratch state. They are overwritten for each line id that
     * planTransferRoutes examines.
     */
    int currentDistance;
    int subwayStartStation;
    int subwayEndStation;
    int firstLineIndex;
    int secondLineIndex;

    /**
     * Keys are "station name,point type" strings. The same key strings are used in candidateScores
     * and pendingRoutes.
     */
    private HashMap<String, List<RouteResult>> pendingRoutes;

    /**
     * Lower scores rank better. Once the map holds four keys, each better key evicts the
     * highest-scoring one.
     */
    private HashMap<String, Integer> candidateScores;

    int edgeCursor;
    int stopCursor;
    int firstBoardStop;
    int firstAlightStop;
    int secondBoardStop;
    int secondAlightStop;
    int firstBoardStation;
    int firstAlightStation;
    int secondBoardStation;
    int secondAlightStation;

    List walkingRoutes;
    List directRoutes;
    List transferRoutes;
    int destinationStation;
    List busRoutes;
    List subwayRoutes;
    List mixedRoutes;
    List sortedRoutes;
    List finalRoutes;
    List<String> transferParts;
    List<RouteSegment> exitList;
    List<RouteSegment> bestSegments;
    String transferPath;
    String segmentLineUid;
    String segmentLineName;
    String segmentStartName;
    String segmentEndName;
    int worstScore;
    String worstKey;
    int transferIndex;

    /**
     * Builds routes made of a first bus line, a second bus line, then one or more path legs to the
     * destination station. Routes are grouped in pendingRoutes by their first boarding station.
     */
    private void planTransferRoutes(MapPoint origin, MapPoint destination) {
        // Runs only when a destination station is set (-1 means none) and no direct route was
        // found.
        if (destinationStation != -1 && directRoutes.size() == 0) {
            for (int index = 0; index < candidateIndices.size(); index++) {
                // Each candidate's distance from the origin is stored on its station through
                // setIndex before the sort. The three stations taken below depend on the resulting
                // order.
                currentDistance = distanceMeters(
                        origin.getLatitude(), origin.getLongitude(),
                        stations.get(candidateIndices.get(index)).getLatitude(),
                        stations.get(candidateIndices.get(index)).getLongitude());
                stations.get(candidateIndices.get(index)).setIndex(currentDistance);
            }
            Collections.sort(candidateIndices, new StopIdComparator(this));
            for (int i = 0; i < busLines.size(); i++) {
                // One placeholder per bus line, so bestSegments can be indexed by line id. A
                // placeholder carries -3 in every slot.
                bestSegments.add(new RouteSegment(-3, -3, -3, -3, -3));
            }
            // walk from the three nearest stations to their neighbours and keep the cheapest walk per line
            for (int busIdx = 0; busIdx < 3; busIdx++) {
                int startNode = candidateIndices.get(busIdx);
                this.edgeCursor = lineRanges.get(startNode).getEnd();
                // The loop walks only this station's group of edges and stops at the first edge of
                // another station.
                for (int cursor = this.edgeCursor; cursor < edges2.size()
                        && edges2.get(cursor).getIndex() == startNode; cursor++) {
                    int adjacent = edges2.get(cursor).getValue();
                    List<Integer> lines = stations.get(adjacent).getLineIds();
                    // Walking cost is 0.3 of the distance in meters, truncated. For example, 1000
                    // m gives 300.
                    long distance = (long) (distanceMeters(
                            stations.get(startNode).getLatitude(),
                            stations.get(startNode).getLongitude(),
                            stations.get(adjacent).getLatitude(),
                            stations.get(adjacent).getLongitude()) * 0.3F);
                    for (int k = 0; k < lines.size(); k++) {
                        int lineId = lines.get(k);
                        // The comparison is strict, so on equal cost the first walk found for a
                        // line is kept.
                        if (distance < bestSegments.get(lineId).getCost()) {
                            RouteSegment segment = new RouteSegment(-3, -3, -3, startNode, adjacent);
                            segment.setCost(distance);
                            bestSegments.set(lineId, segment);
                        }
                    }
                }
            }
            // exitList is indexed by line id, the same way as bestSegments.
            for (int lineId = 0; lineId < exitList.size(); lineId++) {
                secondBoardStation = exitList.get(lineId).getNodeId();
                secondAlightStation = bestSegments.get(lineId).getNodeId();
                // -1 in exitList and -3 in bestSegments mean the line has no usable leg.
                if (secondBoardStation != -1 && secondAlightStation != -3) {
                    firstBoardStop = exitList.get(lineId).getEntryPos();
                    firstBoardStation = nodes.get(firstBoardStop).getNodeId();
                    firstLineIndex = exitList.get(lineId).getFirstLine();
                    firstAlightStop = exitList.get(lineId).getFirstEnd();
                    firstAlightStation = exitList.get(lineId).getNodeD();
                    secondLineIndex = lineId;
                    subwayStartStation = bestSegments.get(lineId).getNodeD();
                    subwayEndStation = destinationStation;
                    // When the walk already ends at the destination station, no route is built for
                    // this line.
                    if (subwayStartStation != subwayEndStation) {
                        transferIndex = findTransInfoIndex(subwayStartStation, subwayEndStation);
                        transferPath = mapEdges.get(transferIndex).getSubTransferInfo();
                        // The path is a "-"-separated list of indices into nodes, taken in
                        // board/alight pairs. For example, "12-15-40-44" gives legs 12→15 and
                        // 40→44. A part that is not an integer makes parseInt throw.
                        transferParts = Arrays.asList(transferPath.split("-"));
                        List<Integer> pathStops = new ArrayList<>();
                        for (int m = 0; m < transferParts.size(); m++) {
                            pathStops.add(Integer.valueOf(Integer.parseInt(transferParts.get(m))));
                        }
                        int start = pathStops.get(0);
                        int end = pathStops.get(pathStops.size() - 1);
                        this.stopCursor = busLines.get(secondLineIndex).getFirstStopIndex();
                        secondBoardStop = -1;
                        secondAlightStop = -1;
                        // find where the second bus line stops at its boarding and alighting stations
                        for (int stop = this.stopCursor; secondAlightStop == -1 && stop < nodes.size(); stop++) {
                            if (nodes.get(stop).getNodeId() == secondBoardStation) {
                                secondBoardStop = nodes.get(stop).getStopIndex();
                            }
                            if (nodes.get(stop).getNodeId() == secondAlightStation) {
                                secondAlightStop = nodes.get(stop).getStopIndex();
                            }
                        }
                        // The boarding stop must come before the alighting stop on the second
                        // line.
                        if (secondBoardStop != -1 && secondBoardStop < secondAlightStop) {
                            String line1SrcName = stations.get(firstBoardStation).getName();
                            double line1SrcLat = nodes.get(firstBoardStop).getLatitude();
                            double line1SrcLon = nodes.get(firstBoardStop).getLongitude();
                            MapPoint line1Src = new MapPoint(line1SrcName, line1SrcLat, line1SrcLon,
                                    PointType.PointTypeBusstation, firstBoardStation);
                            line1Src.setDistance(line1Src.distanceTo(origin));
                            line1Src.setLevel(2);
                            // keep only the best few boarding stations, ranked by score
                            if (candidateScores.size() < 4) {
                                if (candidateScores.containsKey(line1Src.getName() + ","
                                        + PointType.fromIndex(line1Src.getType()))) {
                                    int score = line1Src.getLevel() * -500 + line1Src.getDistance();
                                    candidateScores.put(line1Src.getName() + ","
                                            + PointType.fromIndex(line1Src.getType()), score);
                                    if (candidateScores.size() == 4) {
                                        // 999999 marks that the worst key must be recomputed
                                        // before the next eviction.
                                        worstScore = 999999;
                                    }
                                }
                            } else if (candidateScores.containsKey(line1Src.getName() + ","
                                    + PointType.fromIndex(line1Src.getType()))) {
                                int score = line1Src.getLevel() * -500 + line1Src.getDistance();
                                if (score >= worstScore) {
                                    // This continue moves on to the next line id. A score no
                                    // better than the current worst drops this route.
                                    continue;
                                }
                                candidateScores.put(line1Src.getName() + ","
                                        + PointType.fromIndex(line1Src.getType()), score);
                                Set<String> keys = candidateScores.keySet();
                                List<String> keyList = new ArrayList<>(keys);
                                if (worstScore == 999999) {
                                    // Starting from -999999 lets any real score become the worst.
                                    worstScore = -999999;
                                    for (int m = 0; m < keys.size(); m++) {
                                        int value = candidateScores.get(keyList.get(m));
                                        if (value > worstScore) {
                                            worstScore = value;
                                            worstKey = keyList.get(m);
                                        }
                                    }
                                }
                                // The eviction always removes the highest-scoring key, then finds
                                // the new worst among the keys that remain.
                                String removedKey = worstKey;
                                candidateScores.remove(worstKey);
                                Set<String> remainingKeys = candidateScores.keySet();
                                List<String> remainingKeyList = new ArrayList<>(remainingKeys);
                                worstScore = -999999;
                                for (int m = 0; m < remainingKeys.size(); m++) {
                                    int value = candidateScores.get(remainingKeyList.get(m));
                                    if (value > worstScore) {
                                        worstScore = value;
                                        worstKey = remainingKeyList.get(m);
                                    }
                                }
                                // If the evicted key is this route's own boarding station, the
                                // route is not built.
                                if (removedKey.equals(line1Src.getName() + ","
                                        + PointType.fromIndex(line1Src.getType()))) {
                                    continue;
                                }
                                // Routes collected under an evicted station are discarded with it.
                                pendingRoutes.remove(removedKey);
                            }
                            RouteResult result = new RouteResult();
                            result.setWalkTime(0);
                            result.setTaxiCost(0);
                            result.setStartPoint(line1Src);
                            String line1DestName = stations.get(firstAlightStation).getName();
                            double line1DestLat = nodes.get(firstAlightStop).getLatitude();
                            double line1DestLon = nodes.get(firstAlightStop).getLongitude();
                            MapPoint line1Dest = new MapPoint(line1DestName, line1DestLat, line1DestLon,
                                    PointType.PointTypeBusstation, firstAlightStation);
                            String line2SrcName = stations.get(secondBoardStation).getName();
                            double line2SrcLat = nodes.get(secondBoardStop).getLatitude();
                            double line2SrcLon = nodes.get(secondBoardStop).getLongitude();
                            MapPoint line2Src = new MapPoint(line2SrcName, line2SrcLat, line2SrcLon,
                                    PointType.PointTypeBusstation, secondBoardStation);
                            String line2DestName = stations.get(secondAlightStation).getName();
                            double line2DestLat = nodes.get(secondAlightStop).getLatitude();
                            double line2DestLon = nodes.get(secondAlightStop).getLongitude();
                            MapPoint line2Dest = new MapPoint(line2DestName, line2DestLat, line2DestLon,
                                    PointType.PointTypeBusstation, secondAlightStation);
                            String line3SrcName = stations.get(subwayStartStation).getName();
                            double line3SrcLat = nodes.get(start).getLatitude();
                            double line3SrcLon = nodes.get(start).getLongitude();
                            MapPoint line3Src = new MapPoint(line3SrcName, line3SrcLat, line3SrcLon,
                                    PointType.PointTypeSubwaystation, subwayStartStation);
                            String line3DestName = stations.get(subwayEndStation).getName();
                            double line3DestLat = nodes.get(end).getLatitude();
                            double line3DestLon = nodes.get(end).getLongitude();
                            MapPoint line3Dest = new MapPoint(line3DestName, line3DestLat, line3DestLon,
                                    PointType.PointTypeSubwaystation, subwayEndStation);
                            result.setEndPoint(line3Dest);
                            List<StationInfo> resultList = new ArrayList<>();
                            String line1Str = busLines.get(firstLineIndex).getLineName();
                            // skip sightseeing and night lines
                            if (!line1Str.contains("\u89c2\u5149") && !line1Str.contains("\u591c\u7ebf")
                                    && !line1Str.contains("\u591c\u73ed") && !line1Str.contains("\u591c\u95f4")) {
                                String line1Uid = busLines.get(firstLineIndex).getLineUid();
                                StationInfo line1Info = new StationInfo(line1Uid, line1SrcName, line1DestName);
                                line1Info.setCity(line1Str);
                                // setCount and setRadius hold the board and alight positions in
                                // nodes. setLastTime holds the line index, and setCity holds the
                                // line name.
                                line1Info.setCount(firstBoardStop);
                                line1Info.setRadius(firstAlightStop);
                                // walkTime accumulates the node time difference between boarding
                                // and alighting.
                                result.setWalkTime(result.getWalkTime() + nodes.get(firstAlightStop).getTime()
                                        - nodes.get(firstBoardStop).getTime());
                                line1Info.setLastTime(firstLineIndex);
                                // firstTime holds the walk from the origin to the first boarding
                                // stop, and it is added to duration.
                                line1Info.setFirstTime(origin.distanceTo(line1Src));
                                result.setDuration(result.getDuration() + line1Info.getFirstTime());
                                resultList.add(line1Info);
                                String line2Str = busLines.get(secondLineIndex).getLineName();
                                if (!line2Str.contains("\u89c2\u5149") && !line2Str.contains("\u591c\u7ebf")
                                        && !line2Str.contains("\u591c\u73ed") && !line2Str.contains("\u591c\u95f4")) {
                                    String line2Uid = busLines.get(secondLineIndex).getLineUid();
                                    StationInfo line2Info = new StationInfo(line2Uid, line2SrcName, line2DestName);
                                    line2Info.setCity(line2Str);
                                    line2Info.setCount(secondBoardStop);
                                    line2Info.setRadius(secondAlightStop);
                                    line2Info.getRadius();
                                    line2Info.getCount();
                                    result.setWalkTime(result.getWalkTime() + nodes.get(secondAlightStop).getTime()
                                            - nodes.get(secondBoardStop).getTime());
                                    line2Info.setLastTime(secondLineIndex);
                                    line2Info.setFirstTime(line2Src.distanceTo(line1Dest));
                                    result.setDuration(result.getDuration() + line2Info.getFirstTime());
                                    resultList.add(line2Info);
                                    // The base cost is 50 per bus stop plus 500. For example, 4 +
                                    // 6 stops gives 10 × 50 + 500 = 1000.
                                    int stopCount = firstAlightStop - firstBoardStop + secondAlightStop - secondBoardStop;
                                    result.setWalkDistance(stopCount * 50 + 500);
                                    // subway part
                                    for (int m = 0; m < pathStops.size() - 1; m += 2) {
                                        int lineIndex = nodes.get(pathStops.get(m)).getLineIndex();
                                        int srcNodeId = nodes.get(pathStops.get(m)).getNodeId();
                                        int destNodeId = nodes.get(pathStops.get(m + 1)).getNodeId();
                                        int nextLineIndex;
                                        // -1 marks the last leg, which adds no transfer cost.
                                        if (m + 2 < pathStops.size()) {
                                            nextLineIndex = nodes.get(pathStops.get(m + 2)).getLineIndex();
                                        } else {
                                            nextLineIndex = -1;
                                        }
                                        segmentLineUid = busLines.get(lineIndex).getLineUid();
                                        segmentLineName = busLines.get(lineIndex).getLineName();
                                        segmentStartName = stations.get(srcNodeId).getName();
                                        segmentEndName = stations.get(destNodeId).getName();
                                        StationInfo line3Info = new StationInfo(segmentLineUid, segmentStartName,
                                                segmentEndName);
                                        line3Info.setCity(segmentLineName);
                                        line3Info.setCount(pathStops.get(m).intValue());
                                        line3Info.setRadius(pathStops.get(m + 1).intValue());
                                        // taxiCost sums the node time difference of every path
                                        // leg.
                                        result.setTaxiCost(result.getTaxiCost() + nodes.get(line3Info.getRadius()).getTime()
                                                - nodes.get(line3Info.getCount()).getTime());
                                        // Path-leg stops are added to stopCount, which becomes the
                                        // transfer count.
                                        stopCount = line3Info.getRadius() + stopCount - line3Info.getCount();
                                        line3Info.setLastTime(lineIndex);
                                        // Only the first path leg carries the walk from the second
                                        // line's alighting stop to the path start.
                                        if (m == 0) {
                                            line3Info.setFirstTime(line2Dest.distanceTo(line3Src));
                                        } else {
                                            line3Info.setFirstTime(0);
                                        }
                                        result.setDuration(result.getDuration() + line3Info.getFirstTime());
                                        resultList.add(line3Info);
                                        // Type 0 legs add 10 per stop. Other legs add 50 per stop
                                        // and also add their time to walkTime.
                                        if (busLines.get(line3Info.getLastTime()).getLineType() == 0) {
                                            result.setWalkDistance(result.getWalkDistance()
                                                    + (line3Info.getRadius() - line3Info.getCount()) * 10);
                                            // cost of transferring to the next line
                                            if (nextLineIndex != -1) {
                                                // Continuing onto a type 0 line adds 200, and onto a
                                                // type 1 line adds 500. Any other type adds nothing.
                                                if (busLines.get(nextLineIndex).getLineType() == 0) {
                                                    result.setWalkDistance(result.getWalkDistance() + 200);
                                                } else if (busLines.get(nextLineIndex).getLineType() == 1) {
                                                    result.setWalkDistance(result.getWalkDistance() + 500);
                                                }
                                            }
                                        } else {
                                            result.setWalkTime(result.getWalkTime() + nodes.get(line3Info.getRadius()).getTime()
                                                    - nodes.get(line3Info.getCount()).getTime());
                                            result.setWalkDistance(result.getWalkDistance()
                                                    + (line3Info.getRadius() - line3Info.getCount()) * 50);
                                            // cost of transferring to the next line
                                            if (nextLineIndex != -1) {
                                                if (busLines.get(nextLineIndex).getLineType() == 0) {
                                                    result.setWalkDistance(result.getWalkDistance() + 200);
                                                } else if (busLines.get(nextLineIndex).getLineType() == 1) {
                                                    result.setWalkDistance(result.getWalkDistance() + 500);
                                                }
                                            }
                                        }
                                    }
                                    result.setRoutes(resultList);
                                    result.setTransferCount(stopCount);
                                    result.setDistance(destination.distanceTo(line3Dest));
                                    // The remaining distance to the destination is also added to
                                    // duration. Because of this, it counts both directly and
                                    // through duration in the score below.
                                    result.setDuration(result.getDuration() + result.getDistance());
                                    // The message is the name of the first line.
                                    result.setMessage(((StationInfo) result.getRoutes().get(0)).getCity());
                                    // The final ranking score is stored in walkDistance and
                                    // truncated to int. For example, with walkDistance 1200,
                                    // distance 300, duration 900, walkTime 2000 and taxiCost 1500,
                                    // the score is 1200 + 200 + 90 + 270 + 100 + 15 = 1875.
                                    result.setWalkDistance((int) (result.getWalkDistance() + 200
                                            + 0.3F * result.getDistance() + 0.3F * result.getDuration()
                                            + 0.05F * result.getWalkTime() + 0.01F * result.getTaxiCost()));
                                    List<RouteResult> pending = new ArrayList<>();
                                    // A route is kept only while its boarding station is still a
                                    // candidate. It is appended to any routes already stored for
                                    // that station.
                                    if (candidateScores.containsKey(line1Src.getName() + ","
                                            + PointType.fromIndex(line1Src.getType()))) {
                                        if (pendingRoutes.containsKey(line1Src.getName() + ","
                                                + PointType.fromIndex(line1Src.getType()))) {
                                            pending = pendingRoutes.get(line1Src.getName() + ","
                                                    + PointType.fromIndex(line1Src.getType()));
                                        }
                                        pending.add(result);
                                        pendingRoutes.put(line1Src.getName() + ","
                                                + PointType.fromIndex(line1Src.getType()), pending);
                                    }
                                    continue;
                                }
                                // When the second line is skipped, a station holding exactly one
                                // pending route loses both that route and its score entry.
                                if (pendingRoutes.get(line1Src.getName() + ","
                                        + PointType.fromIndex(line1Src.getType())).size() == 1) {
                                    pendingRoutes.remove(line1Src.getName() + ","
                                            + PointType.fromIndex(line1Src.getType()));
                                    candidateScores.remove(line1Src.getName() + ","
                                            + PointType.fromIndex(line1Src.getType()));
                                }
                                continue;
                            }
                            // When the first line is skipped, a candidate with no pending routes
                            // is dropped from the scores.
                            if (candidateScores.containsKey(line1Src.getName() + ","
                                    + PointType.fromIndex(line1Src.getType()))
                                    && !pendingRoutes.containsKey(line1Src.getName() + ","
                                    + PointType.fromIndex(line1Src.getType()))) {
                                candidateScores.remove(line1Src.getName() + ","
                                        + PointType.fromIndex(line1Src.getType()));
                            }
                        }
                    }
                }
            }
        }
    }
}
