package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class RoutePlanner {
    static ArrayList busLines = new ArrayList<>();
    static ArrayList stations = new ArrayList<>();
    static ArrayList candidateIndices = new ArrayList<>();
    static ArrayList auxiliaryData = new ArrayList<>();
    static ArrayList supplementaryData = new ArrayList<>();
    static ArrayList nodes = new ArrayList<>();
    static ArrayList edges2 = new ArrayList<>(0);
    static ArrayList edgeLinks = new ArrayList<>();
    static ArrayList mapEdges = new ArrayList<>();
    int distance;
    int firstTime;
    private HashMap pendingRoutes;
    private HashMap candidateScores;
    int iBusLine;
    List routeList;
    List candidates;
    List lineList;
    int targetNode;
    List pointList;
    List startCandidates;
    List stopList;
    List transferList;
    List walkList;
    List endCandidates;
    List pathParts;
    String subPath;
    String segmentLineUid;
    String segmentLineName;
    String segmentStartName;
    String segmentEndName;
    int worstScore;
    String worstKey;
    int pathIndex;
    int endMatchIndex;
    int candidateIndex;

    // Plans a route: bus to the nearest subway station, subway transfers, then bus to the destination.
    private void planRoute2(MapPoint start, MapPoint end) {
        // Planning runs only with no candidates, targetNode at -1 and at least one transfer entry.
        if (candidates.size() == 0 && targetNode == -1 && mapEdges.size() > 0) {
            // The body runs exactly once; each continue below leaves it early.
            for (int round = 0; round <= 0; round++) {
                // nearest subway station to the start
                int startNode = -1;
                int startDis = 9999999;
                for (int k = 0; k < candidateIndices.size(); k++) {
                    distance = distanceMeters(start.getLatitude(), start.getLongitude(),
                            ((Station) stations.get(((Integer) candidateIndices.get(k)).intValue())).getLatitude(),
                            ((Station) stations.get(((Integer) candidateIndices.get(k)).intValue())).getLongitude());
                    if (distance < startDis) {
                        startDis = distance;
                        startNode = (Integer) candidateIndices.get(k);
                    }
                    ((Station) stations.get((Integer) candidateIndices.get(k))).setIndex(distance);
                }
                List startList = new ArrayList<>();
                // A node's entries in edges2 start at edgeLinks[node].getEnd() and are read while
                // their index equals the node. The scan stops at the end of the list.
                iBusLine = ((IntRange) edgeLinks.get(startNode)).getEnd();
                while (((IndexedValue) edges2.get(iBusLine)).getIndex() == startNode) {
                    int stationIndex = ((IndexedValue) edges2.get(iBusLine)).getValue();
                    // Only type-1 stations contribute. Each transfer-line entry is an index into
                    // nodes.
                    if (((Station) stations.get(stationIndex)).getStationType() == 1) {
                        for (int k = 0; k < ((Station) stations.get(stationIndex)).getTransferLines().size(); k++) {
                            startList.add((StationRecord) nodes.get(((Integer) ((Station) stations.get(stationIndex))
                                    .getTransferLines().get(k)).intValue()));
                        }
                    }
                    iBusLine++;
                    if (iBusLine >= edges2.size()) {
                        break;
                    }
                }
                // Sorting by SequenceComparator gives the order the merge below depends on.
                Collections.sort(startList, new SequenceComparator(this));
                List matchedStart = new ArrayList<>();
                List matchedTransfer = new ArrayList<>();
                int startIdx = 0;
                int listIdx = 0;
                // match start candidates with stops near the start subway station on the same line
                while (startIdx < startCandidates.size() && listIdx < startList.size()) {
                    if (((StationRecord) startCandidates.get(startIdx)).isSkipped()) {
                        startIdx++;
                        continue;
                    }
                    // A candidate at the same stop as the list entry is stepped past before the
                    // line comparisons.
                    if (((StationRecord) startCandidates.get(startIdx)).getStopId() == ((StationRecord) startList.get(listIdx)).getStopId()) {
                        startIdx++;
                    }
                    if (((StationRecord) startCandidates.get(startIdx)).getLineIndex() == ((StationRecord) startList.get(listIdx)).getLineIndex()) {
                        matchedTransfer.add((StationRecord) startList.get(listIdx));
                        matchedStart.add((StationRecord) startCandidates.get(startIdx));
                        startIdx++;
                    }
                    if (((StationRecord) startCandidates.get(startIdx)).getLineIndex() > ((StationRecord) startList.get(listIdx)).getLineIndex()) {
                        listIdx++;
                    }
                    if (((StationRecord) startCandidates.get(startIdx)).getLineIndex() < ((StationRecord) startList.get(listIdx)).getLineIndex()) {
                        startIdx++;
                    }
                }
                int diff = 999999;
                int index = -1;
                for (int k = 0; k < matchedTransfer.size(); k++) {
                    // A pair counts only when the candidate sits before the transfer stop on the
                    // line (lower position). The smallest gap wins: positions 120 and 125 give
                    // diff 5.
                    if (((StationRecord) matchedStart.get(k)).getPosition() < ((StationRecord) matchedTransfer.get(k)).getPosition()
                            && diff > ((StationRecord) matchedTransfer.get(k)).getPosition() - ((StationRecord) matchedStart.get(k)).getPosition()) {
                        diff = ((StationRecord) matchedTransfer.get(k)).getPosition() - ((StationRecord) matchedStart.get(k)).getPosition();
                        index = k;
                    }
                }
                // With no matching pair before a transfer stop, no route is built.
                if (index != -1) {
                    int startStop = ((StationRecord) matchedStart.get(index)).getStopId();
                    int startPos = ((StationRecord) matchedStart.get(index)).getPosition();
                    int transferStop = ((StationRecord) matchedTransfer.get(index)).getStopId();
                    int transferPos = ((StationRecord) matchedTransfer.get(index)).getPosition();
                    int firstLine = ((StationRecord) matchedTransfer.get(index)).getLineIndex();
                    // nearest subway station to the destination
                    int endNode = -1;
                    int endDis = 9999999;
                    for (int k = 0; k < candidateIndices.size(); k++) {
                        distance = distanceMeters(end.getLatitude(), end.getLongitude(),
                                ((Station) stations.get(((Integer) candidateIndices.get(k)).intValue())).getLatitude(),
                                ((Station) stations.get(((Integer) candidateIndices.get(k)).intValue())).getLongitude());
                        if (distance < endDis) {
                            endDis = distance;
                            endNode = (Integer) candidateIndices.get(k);
                        }
                        ((Station) stations.get((Integer) candidateIndices.get(k))).setIndex(distance);
                    }
                    List endList = new ArrayList<>();
                    iBusLine = ((IntRange) edgeLinks.get(endNode)).getEnd();
                    // Same contiguous scan as on the start side, now for endNode.
                    while (((IndexedValue) edges2.get(iBusLine)).getIndex() == endNode) {
                        int stationIndex = ((IndexedValue) edges2.get(iBusLine)).getValue();
                        if (((Station) stations.get(stationIndex)).getStationType() == 1) {
                            for (int k = 0; k < ((Station) stations.get(stationIndex)).getTransferLines().size(); k++) {
                                endList.add((StationRecord) nodes.get(((Integer) ((Station) stations.get(stationIndex))
                                        .getTransferLines().get(k)).intValue()));
                            }
                        }
                        iBusLine++;
                        if (iBusLine >= edges2.size()) {
                            break;
                        }
                    }
                    Collections.sort(endList, new SequenceComparator(this));
                    List matchedTransfer2 = new ArrayList<>();
                    List matchedEnd = new ArrayList<>();
                    // These indices are fields, so their final values stay visible after the call.
                    endMatchIndex = 0;
                    candidateIndex = 0;
                    // match stops near the destination subway station with end candidates on the same line
                    while (endMatchIndex < endList.size() && candidateIndex < endCandidates.size()) {
                        if (((StationRecord) endList.get(endMatchIndex)).getStopId() == ((StationRecord) endCandidates.get(candidateIndex)).getStopId()) {
                            endMatchIndex++;
                        }
                        if (((StationRecord) endList.get(endMatchIndex)).getLineIndex() == ((StationRecord) endCandidates.get(candidateIndex)).getLineIndex()) {
                            matchedEnd.add((StationRecord) endCandidates.get(candidateIndex));
                            matchedTransfer2.add((StationRecord) endList.get(endMatchIndex));
                            endMatchIndex++;
                        }
                        if (((StationRecord) endList.get(endMatchIndex)).getLineIndex() > ((StationRecord) endCandidates.get(candidateIndex)).getLineIndex()) {
                            candidateIndex++;
                        }
                        if (((StationRecord) endList.get(endMatchIndex)).getLineIndex() < ((StationRecord) endCandidates.get(candidateIndex)).getLineIndex()) {
                            endMatchIndex++;
                        }
                    }
                    int diff2 = 999999;
                    int index2 = -1;
                    for (int k = 0; k < matchedEnd.size(); k++) {
                        // This mirrors the start side. The transfer stop must come before the end
                        // candidate on the line, and the smallest position gap wins.
                        if (((StationRecord) matchedTransfer2.get(k)).getPosition() < ((StationRecord) matchedEnd.get(k)).getPosition()
                                && diff2 > ((StationRecord) matchedEnd.get(k)).getPosition() - ((StationRecord) matchedTransfer2.get(k)).getPosition()) {
                            diff2 = ((StationRecord) matchedEnd.get(k)).getPosition() - ((StationRecord) matchedTransfer2.get(k)).getPosition();
                            index2 = k;
                        }
                    }
                    if (index2 != -1) {
                        int transferStop2 = ((StationRecord) matchedTransfer2.get(index2)).getStopId();
                        int transferPos2 = ((StationRecord) matchedTransfer2.get(index2)).getPosition();
                        int endStop = ((StationRecord) matchedEnd.get(index2)).getStopId();
                        int endPos = ((StationRecord) matchedEnd.get(index2)).getPosition();
                        int lastLine = ((StationRecord) matchedEnd.get(index2)).getLineIndex();
                        // When the start and destination share the nearest subway station, no
                        // result is made.
                        if (startNode != endNode) {
                            String sName = ((Station) stations.get(startStop)).getName();
                            double sLat = ((StationRecord) nodes.get(startPos)).getLatitude();
                            double sLon = ((StationRecord) nodes.get(startPos)).getLongitude();
                            MapPoint startPoint = new MapPoint(sName, sLat, sLon,
                                    PointType.PointTypeBusstation, startStop);
                            startPoint.setRank(startPoint.distanceTo(start));
                            startPoint.setSequence(0);
                            // At most 4 start keys are scored, and a key is never re-scored. With
                            // sequence set to 0, the rank is just the walking distance from the
                            // start. worstScore and worstKey always name the entry added last.
                            if (candidateScores.size() < 4
                                    && !candidateScores.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))) {
                                int rank = startPoint.getSequence() * -500 + startPoint.getRank();
                                candidateScores.put(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()), rank);
                                worstScore = rank;
                                worstKey = startPoint.getName() + "," + PointType.fromIndex(startPoint.getType());
                            }
                            RouteSearchResult result = new RouteSearchResult();
                            result.setWalkTime(0);
                            result.setTaxiCost(0);
                            result.setStartPoint(startPoint);
                            String desName = ((Station) stations.get(endStop)).getName();
                            double desLat = ((StationRecord) nodes.get(endPos)).getLatitude();
                            double desLon = ((StationRecord) nodes.get(endPos)).getLongitude();
                            MapPoint endPoint = new MapPoint(desName, desLat, desLon,
                                    PointType.PointTypeBusstation, endStop);
                            result.setEndPoint(endPoint);
                            String transferSName = ((Station) stations.get(transferStop)).getName();
                            double transferSLat = ((StationRecord) nodes.get(transferPos)).getLatitude();
                            double transferSLon = ((StationRecord) nodes.get(transferPos)).getLongitude();
                            MapPoint sTransferPoint = new MapPoint(transferSName, transferSLat, transferSLon,
                                    PointType.PointTypeBusstation, transferStop);
                            String transferEName = ((Station) stations.get(transferStop2)).getName();
                            double transferELat = ((StationRecord) nodes.get(transferPos2)).getLatitude();
                            double transferELon = ((StationRecord) nodes.get(transferPos2)).getLongitude();
                            MapPoint eTransferPoint = new MapPoint(transferEName, transferELat, transferELon,
                                    PointType.PointTypeBusstation, transferStop2);
                            String sNameInt = ((Station) stations.get(startNode)).getName();
                            double sLatInt = ((Station) stations.get(startNode)).getLatitude();
                            double sLonInt = ((Station) stations.get(startNode)).getLongitude();
                            MapPoint sPointInt = new MapPoint(sNameInt, sLatInt, sLonInt,
                                    PointType.PointTypeSubwaystation, startNode);
                            String eNameInt = ((Station) stations.get(endNode)).getName();
                            double eLatInt = ((Station) stations.get(endNode)).getLatitude();
                            double eLonInt = ((Station) stations.get(endNode)).getLongitude();
                            MapPoint ePointInt = new MapPoint(eNameInt, eLatInt, eLonInt,
                                    PointType.PointTypeSubwaystation, endNode);
                            result.setDistance(endPoint.distanceTo(end));
                            // Duration starts from the walk to the destination, the walk from the
                            // start to the boarding stop, and the walks between each transfer stop
                            // and its subway station.
                            firstTime = startPoint.distanceTo(start);
                            result.setDuration(result.getDistance() + firstTime + sTransferPoint.distanceTo(sPointInt) + eTransferPoint.distanceTo(ePointInt));
                            List routes = new ArrayList<>();
                            String lineNumber = ((BusLine) busLines.get(firstLine)).getLineUid();
                            String lineName = ((BusLine) busLines.get(firstLine)).getLineName();
                            // sightseeing and night lines are skipped
                            if (!lineName.contains("观光") && !lineName.contains("夜线")
                                    && !lineName.contains("夜班") && !lineName.contains("夜间")) {
                                StationInfo subRoute = new StationInfo(lineNumber, sName, transferSName);
                                subRoute.setCity(lineName);
                                // In StationInfo, count holds the boarding node index, radius the
                                // alighting node index and lastTime the line index. Later code
                                // reads them back with those meanings.
                                subRoute.setCount(startPos);
                                subRoute.setRadius(transferPos);
                                subRoute.setLastTime(firstLine);
                                // walkTime grows by the gap in cumulative distance between the
                                // boarding and transfer nodes on this line.
                                result.setWalkTime(result.getWalkTime() + ((StationRecord) nodes.get(transferPos)).getCumulativeDistance()
                                        - ((StationRecord) nodes.get(startPos)).getCumulativeDistance());
                                // total counts positions ridden. It grows with each subway leg and
                                // the last bus leg and ends up as the transfer count.
                                int total = transferPos + 0 - startPos;
                                subRoute.setFirstTime(start.distanceTo(startPoint));
                                // The start-to-boarding walk is added to duration here as well.
                                result.setDuration(result.getDuration() + subRoute.getFirstTime());
                                routes.add(subRoute);
                                // Bus legs add 50 per position ridden, so 4 positions add 200.
                                result.setWalkDistance(result.getWalkDistance() + (transferPos - startPos) * 50);
                                // The transfer entry for this station pair holds the subway path
                                // as node ids joined by "-". Integer.parseInt throws on any part
                                // that is not a number.
                                pathIndex = findTransInfoIndex(startNode, endNode);
                                subPath = ((TransferInfo) mapEdges.get(pathIndex)).getSubTransferInfo();
                                pathParts = Arrays.asList(subPath.split("-"));
                                List pathId = new ArrayList<>();
                                pathId.clear();
                                for (int k = 0; k < pathParts.size(); k++) {
                                    pathId.add(Integer.valueOf(Integer.parseInt((String) pathParts.get(k))));
                                }
                                // subway legs, given as pairs of node ids
                                for (int k = 0; k < pathId.size() - 1; k += 2) {
                                    int busIndex = ((StationRecord) nodes.get((Integer) pathId.get(k))).getLineIndex();
                                    int nextBusIndex;
                                    if (k + 2 < pathId.size()) {
                                        nextBusIndex = ((StationRecord) nodes.get((Integer) pathId.get(k + 2))).getLineIndex();
                                    } else {
                                        nextBusIndex = -1;
                                    }
                                    int fromStop = ((StationRecord) nodes.get((Integer) pathId.get(k))).getStopId();
                                    int toStop = ((StationRecord) nodes.get((Integer) pathId.get(k + 1))).getStopId();
                                    segmentLineUid = ((BusLine) busLines.get(busIndex)).getLineUid();
                                    segmentLineName = ((BusLine) busLines.get(busIndex)).getLineName();
                                    segmentStartName = ((Station) stations.get(fromStop)).getName();
                                    segmentEndName = ((Station) stations.get(toStop)).getName();
                                    StationInfo segment = new StationInfo(segmentLineUid, segmentStartName, segmentEndName);
                                    segment.setCity(segmentLineName);
                                    segment.setCount(((Integer) pathId.get(k)).intValue());
                                    segment.setRadius(((Integer) pathId.get(k + 1)).intValue());
                                    // taxiCost adds the cumulative-distance gap of every subway
                                    // leg, whatever the line type.
                                    result.setTaxiCost(result.getTaxiCost() + ((StationRecord) nodes.get(segment.getRadius())).getCumulativeDistance()
                                            - ((StationRecord) nodes.get(segment.getCount())).getCumulativeDistance());
                                    total = segment.getRadius() + total - segment.getCount();
                                    segment.setLastTime(busIndex);
                                    // Only the first subway leg carries the walk from the bus
                                    // transfer stop to the start subway station.
                                    if (k == 0) {
                                        segment.setFirstTime(sTransferPoint.distanceTo(sPointInt));
                                    } else {
                                        segment.setFirstTime(0);
                                    }
                                    routes.add(segment);
                                    // Type-0 lines add 10 per position; other types add 50 and
                                    // also count toward walkTime. After either, 200 is added when
                                    // the next leg is type 0 and 500 when it is type 1. The last
                                    // leg (nextBusIndex -1) adds nothing.
                                    if (((BusLine) busLines.get(segment.getLastTime())).getLineType() == 0) {
                                        result.setWalkDistance(result.getWalkDistance() + (segment.getRadius() - segment.getCount()) * 10);
                                        if (nextBusIndex != -1) {
                                            if (((BusLine) busLines.get(nextBusIndex)).getLineType() == 0) {
                                                result.setWalkDistance(result.getWalkDistance() + 200);
                                            } else if (((BusLine) busLines.get(nextBusIndex)).getLineType() == 1) {
                                                result.setWalkDistance(result.getWalkDistance() + 500);
                                            }
                                        }
                                    } else {
                                        result.setWalkTime(result.getWalkTime() + ((StationRecord) nodes.get(segment.getRadius())).getCumulativeDistance()
                                                - ((StationRecord) nodes.get(segment.getCount())).getCumulativeDistance());
                                        result.setWalkDistance(result.getWalkDistance() + (segment.getRadius() - segment.getCount()) * 50);
                                        if (nextBusIndex != -1) {
                                            if (((BusLine) busLines.get(nextBusIndex)).getLineType() == 0) {
                                                result.setWalkDistance(result.getWalkDistance() + 200);
                                            } else if (((BusLine) busLines.get(nextBusIndex)).getLineType() == 1) {
                                                result.setWalkDistance(result.getWalkDistance() + 500);
                                            }
                                        }
                                    }
                                }
                                String lineNumber2 = ((BusLine) busLines.get(lastLine)).getLineUid();
                                String lineName2 = ((BusLine) busLines.get(lastLine)).getLineName();
                                if (!lineName2.contains("观光") && !lineName2.contains("夜线")
                                        && !lineName2.contains("夜班") && !lineName2.contains("夜间")) {
                                    StationInfo lastRoute = new StationInfo(lineNumber2, transferEName, desName);
                                    lastRoute.setCity(lineName2);
                                    lastRoute.setCount(transferPos2);
                                    lastRoute.setRadius(endPos);
                                    lastRoute.setLastTime(lastLine);
                                    result.setWalkTime(result.getWalkTime() + ((StationRecord) nodes.get(endPos)).getCumulativeDistance()
                                            - ((StationRecord) nodes.get(transferPos2)).getCumulativeDistance());
                                    // The last bus leg carries the walk from the end subway
                                    // station to its transfer stop.
                                    lastRoute.setFirstTime(ePointInt.distanceTo(eTransferPoint));
                                    result.setDuration(result.getDuration() + lastRoute.getFirstTime());
                                    routes.add(lastRoute);
                                    result.setWalkDistance(result.getWalkDistance() + (endPos - transferPos2) * 50);
                                    result.setRoutes(routes);
                                    result.setTransferCount(total + endPos - transferPos2);
                                    // The message is the line name of the first leg.
                                    result.setMessage(((StationInfo) result.getRoutes().get(0)).getCity());
                                    // This overwrites walkDistance with a combined score: a fixed
                                    // 700 plus weighted terms, cut to int. walkDistance 1000,
                                    // distance 300, duration 2000, walkTime 4000, taxiCost 10000
                                    // give 1000+700+90+600+200+100 = 2690.
                                    result.setWalkDistance((int) (result.getWalkDistance() + 200 + 500 + 0.3F * result.getDistance()
                                            + 0.3F * result.getDuration() + 0.05F * result.getWalkTime()
                                            + 0.01F * result.getTaxiCost()));
                                    // The result is cached only if its start key holds a score.
                                    // When the 4-entry cap kept the key out, the result is
                                    // dropped.
                                    List newCachedRoutes = new ArrayList<>();
                                    if (candidateScores.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))) {
                                        if (pendingRoutes.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))) {
                                            newCachedRoutes = (List) pendingRoutes.get(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()));
                                        }
                                        newCachedRoutes.add(result);
                                        pendingRoutes.put(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()), newCachedRoutes);
                                    }
                                    // This continue ends the single round, so the method returns
                                    // after at most one result.
                                    continue;
                                }
                                // If the last line is skipped, the start key's score is dropped
                                // unless routes are already cached for it. No score then stays
                                // without a route.
                                if (candidateScores.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))
                                        && !pendingRoutes.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))) {
                                    candidateScores.remove(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()));
                                }
                                continue;
                            }
                            // Same clean-up for when the first line is skipped.
                            if (candidateScores.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))
                                    && !pendingRoutes.containsKey(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()))) {
                                candidateScores.remove(startPoint.getName() + "," + PointType.fromIndex(startPoint.getType()));
                            }
                        }
                    }
                }
            }
            return;
        }
    }
}
