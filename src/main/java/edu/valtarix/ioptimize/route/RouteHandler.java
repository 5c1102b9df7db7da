package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.util.Log;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.TransferCandidate;
import edu.valtarix.ioptimize.ui2.MessageDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Builds one-transfer bus routes from boarding and alighting candidates that were matched
 * beforehand. The static tables are shared by every instance and are read by index here, so they
 * must already be loaded.
 */
public final class RouteHandler {
	static ArrayList busLines = new ArrayList();
	static ArrayList stations = new ArrayList();
	static ArrayList candidateIndices = new ArrayList();
	static ArrayList edgeLinks = new ArrayList();
	static ArrayList edges = new ArrayList();
	static ArrayList nodes = new ArrayList();
	static ArrayList lineRanges = new ArrayList();
	static ArrayList mapEdges = new ArrayList();

	Context appContext;

	private HashMap candidateScores;
	private HashMap pendingRoutes;
	int worstScore;
	String worstKey;
	int transferCost;

	List matchedStart;
	List candidateList;
	List candidateRecords;
	List tempList;
	List alightAlts;

	List boardCandidates;
	List alightCandidates;

	StationInfo bestLeg;
	StationInfo currentLeg;

	List lineCodes;
	
	List candidates;

    /**
     * Expects boardCandidates sorted by f() and alightCandidates by d(), ascending. Routes are
     * collected in pendingRoutes under a "name,type" key of the boarding station, and
     * candidateScores holds at most four such keys.
     */
    private void collectRoutes(MapPoint start, MapPoint end) {

        // keep only the first alight candidate of each transfer station
        int temp6 = -1;
        // Duplicates are dropped only when they are adjacent, so this relies on the sort by d().
        // The -1 start assumes d() is never -1.
        for (int i = 0; i < alightCandidates.size(); i++) {
                if(temp6 != ((TransferCandidate)alightCandidates.get(i)).d()) {
                        temp6 = ((TransferCandidate)alightCandidates.get(i)).d();
                        tempList.add((TransferCandidate)alightCandidates.get(i));
                }
        }

        // merge both sorted lists, pairing boarding and alighting candidates that share a transfer station
        for (int i = 0, j = 0; i < boardCandidates.size() && j < tempList.size();) {
                // A boarding candidate is passed over when its c() equals the alighting
                // candidate's c().
                if (((TransferCandidate)boardCandidates.get(i)).c() == ((TransferCandidate)tempList.get(j)).c()) {
                        i ++;
                }

                if (i < boardCandidates.size() && j < tempList.size()
                                && ((TransferCandidate)boardCandidates.get(i)).f() == ((TransferCandidate)tempList.get(j)).d()) {
                        matchedStart.add((TransferCandidate)boardCandidates.get(i));
                        candidateList.add((TransferCandidate)tempList.get(j));
                        i ++;
                }

                if (i < boardCandidates.size() && j < tempList.size()
                                && ((TransferCandidate)boardCandidates.get(i)).f() > ((TransferCandidate)tempList.get(j)).d()) {
                        j ++;
                }

                if (i < boardCandidates.size() && j < tempList.size()
                                && ((TransferCandidate)boardCandidates.get(i)).f() < ((TransferCandidate)tempList.get(j)).d()) {
                        i ++;
                }
        }

        int start1;
        int end1;
        int line1;
        int count1;
        int radius1;
        int start2;
        int end2;
        int line2;
        int count2;
        int radius2;
        int i;
        int j;
        // matchedStart and candidateList are parallel, so entry i of each forms one two-leg trip.
        for (i = 0; i < matchedStart.size(); i++) {

                start1 = ((TransferCandidate)matchedStart.get(i)).a();
                end1 = ((TransferCandidate)matchedStart.get(i)).c();
                line1 = ((TransferCandidate)matchedStart.get(i)).b();
                count1 = ((TransferCandidate)matchedStart.get(i)).e();
                radius1 = ((TransferCandidate)matchedStart.get(i)).d();

                // Alighting candidates use the fields in a different order: e() is the transfer
                // node, d() the transfer station, c() the final station and a() the final node.
                start2 = ((TransferCandidate)candidateList.get(i)).e();
                end2 = ((TransferCandidate)candidateList.get(i)).d();
                line2 = ((TransferCandidate)candidateList.get(i)).b();
                count2 = ((TransferCandidate)candidateList.get(i)).c();
                radius2 = ((TransferCandidate)candidateList.get(i)).a();

                // A leg is kept only when its boarding node index is below its alighting node
                // index along the line.
                if (start1 < count1 && start2 < radius2) {

                        if (((TransferCandidate)candidateList.get(i)).d() != ((TransferCandidate)matchedStart.get(i)).f()) {
                                Log.i("error", "======+++---+++--- Not Match !!! ======+++---+++---");
                        }

                        String stationName1 = ((StationRecord)stations.get(end1)).d();
                        double latitude1 = ((Station)nodes.get(start1)).e();
                        double longitude1 = ((Station)nodes.get(start1)).f();
                        MapPoint temp1 = new MapPoint(stationName1, latitude1, longitude1, PointType.PointTypeBusstation, end1);
                        temp1.setSequence(0);
                        // The rank is the walking distance from the start to the boarding stop.
                        // With sequence 0, the score equals that rank: a rank of 350 scores 350,
                        // and each sequence step would subtract 500.
                        temp1.setRank(temp1.distanceTo(start));
                        // keep the four best-scored boarding stations; worstScore/worstKey track the weakest of them
                        if (candidateScores.size() < 4) {
                                if (!candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                        candidateScores.put(temp1.getName() + "," + PointType.fromIndex(temp1.getType()), temp1.getSequence() * -500 + temp1.getRank());
                                        if (candidateScores.size() == 4) {
                                                // 999999 marks that the worst entry has not been
                                                // found yet. It is computed lazily on the first
                                                // eviction.
                                                worstScore = 999999;
                                        }
                                }
                        }
                        else {
                                if (!candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                        // A new station must strictly beat the worst kept score,
                                        // so a tie is rejected.
                                        if ((temp1.getSequence() * -500 + temp1.getRank()) >= worstScore) {
                                                continue;
                                        }
                                        candidateScores.put(temp1.getName() + "," + PointType.fromIndex(temp1.getType()), temp1.getSequence() * -500 + temp1.getRank());
                                        Set scoreKey = candidateScores.keySet();
                                        List scoreKeyList = new ArrayList(scoreKey);
                                        if (worstScore == 999999) {
                                                worstScore = -999999;
                                                for (j = 0; j < scoreKey.size(); j++) {
                                                        if ((Integer) candidateScores.get(scoreKeyList.get(j)) > worstScore) {
                                                        		worstScore = (Integer) candidateScores.get(scoreKeyList.get(j));
                                                            worstKey = (String) scoreKeyList.get(j);
                                                        }
                                                }
                                        }
                                        // The evicted key is saved before worstKey is recomputed
                                        // over the remaining three.
                                        String temp = worstKey;
                                        candidateScores.remove(worstKey);
                                        scoreKey = candidateScores.keySet();
                                        scoreKeyList = new ArrayList(scoreKey);
                                        worstScore = -999999;
                                        for (j = 0; j < scoreKey.size(); j++) {
                                                if ((Integer) candidateScores.get(scoreKeyList.get(j)) > worstScore) {
                                                	worstScore = (Integer) candidateScores.get(scoreKeyList.get(j));
                                                    worstKey = (String) scoreKeyList.get(j);
                                                }
                                        }

                                        // If the station just added was itself the one evicted, no
                                        // route is built for it.
                                        if (temp.equals(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                                continue;
                                        }

                                        // An evicted station's collected routes are discarded with
                                        // it.
                                        pendingRoutes.remove(temp);
                                }
                        }
                        RouteSearchResult tempRoute = new RouteSearchResult();
                        tempRoute.setWalkTime(0);
                        tempRoute.setTaxiCost(0);
                        tempRoute.setStartPoint(temp1);
                        String stationName2 = ((StationRecord)stations.get(count2)).d();
                        double latitude2 = ((Station)nodes.get(radius2)).e();
                        double longitude2 = ((Station)nodes.get(radius2)).f();
                        MapPoint temp2 = new MapPoint(stationName2, latitude2, longitude2, PointType.PointTypeBusstation, count2);
                        tempRoute.setEndPoint(temp2);
                        String stationName3 = ((StationRecord)stations.get(radius1)).d();
                        double latitude3 = ((Station)nodes.get(count1)).e();
                        double longitude3 = ((Station)nodes.get(count1)).f();
                        MapPoint temp3 = new MapPoint(stationName3, latitude3, longitude3, PointType.PointTypeBusstation, radius1);
                        String stationName4 = ((StationRecord)stations.get(end2)).d();
                        double latitude4 = ((Station)nodes.get(start2)).e();
                        double longitude4 = ((Station)nodes.get(start2)).f();
                        MapPoint temp4 = new MapPoint(stationName4, latitude4, longitude4, PointType.PointTypeBusstation, end2);
                        tempRoute.setDistance(temp2.distanceTo(end));
                        // The walk from the start to the boarding stop is stored as the first
                        // leg's first time.
                        transferCost = temp1.distanceTo(start);
                        // The walking distance between the two transfer stops becomes the second
                        // leg's first time.
                        int last = temp3.distanceTo(temp4);
                        // Duration is the sum of three walks: to the boarding stop, between the
                        // transfer stops, and from the final stop to the end.
                        tempRoute.setDuration(tempRoute.getDistance() + transferCost + last);
                        List newRoute = new ArrayList();
                        String temp0 = ((BusLine)busLines.get(line1)).b();
                        // sightseeing and night lines are skipped
                        if (temp0.contains("观光") || temp0.contains("夜线") || temp0.contains("夜班") || temp0.contains("夜间")) {
                        	// The score is dropped only when no route is stored yet, so a station
                        	// that already has routes keeps its slot.
                        	if (candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                if (!pendingRoutes.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                        candidateScores.remove(temp1.getName() + "," + PointType.fromIndex(temp1.getType()));
                                }
                        	}
                        	continue;
                        }
                        String address1 = ((BusLine)busLines.get(line1)).c();
                        StationInfo tempStationInfo1 = new StationInfo (address1, stationName1, stationName3);
                        tempStationInfo1.setCity(temp0);
                        tempStationInfo1.setCount(start1);
                        tempStationInfo1.setRadius(count1);
                        // This is the difference of the cumulative h() values between the
                        // alighting and boarding nodes of the first leg.
                        tempRoute.setWalkTime(((Station)nodes.get(count1)).h() - ((Station)nodes.get(start1)).h());
                        // a zero length means broken line data: show the line's stations
                        if (tempRoute.getWalkTime() == 0) {
                                int lineEnd;
                                int nodeIndex;
                                // A line's nodes run from its d() up to the next line's d(), or to
                                // the end of nodes for the last line.
                                if (line1 + 1 < busLines.size()) {
                                        lineEnd = ((BusLine)busLines.get(line1 + 1)).d();
                                }
                                else {
                                        lineEnd = nodes.size();
                                }
                                nodeIndex = ((BusLine)busLines.get(line1)).d();
                                String lineInfo = "";
                                for (; nodeIndex < lineEnd; nodeIndex++) {
                                        lineInfo = lineInfo + "SID:" + ((Station)nodes.get(nodeIndex)).b() + "BID:" + ((Station)nodes.get(nodeIndex)).c() + " NID:" + ((Station)nodes.get(nodeIndex)).d() + " lati:" + ((Station)nodes.get(nodeIndex)).e() + " longi:" + ((Station)nodes.get(nodeIndex)).f() + " distance:" + ((Station)nodes.get(nodeIndex)).h();
                                }
                                // One dialog is shown per affected leg, so appContext must be able
                                // to display UI.
                                new MessageDialog(appContext, "错误：busline info", lineInfo).show();
                        }
                        tempRoute.setTaxiCost(0);
                        // The line index is kept in lastTime and read back below to look up the
                        // BusLine.
                        tempStationInfo1.setLastTime(line1);
                        tempStationInfo1.setFirstTime(transferCost);
                        newRoute.add(tempStationInfo1);
                        String temp5 = ((BusLine)busLines.get(line2)).b();
                        if (temp5.contains("观光") || temp5.contains("夜线") || temp5.contains("夜班") || temp5.contains("夜间")) {
                        	if (candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                if (!pendingRoutes.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                        candidateScores.remove(temp1.getName() + "," + PointType.fromIndex(temp1.getType()));
                                }
                        	}
                        	continue;
                        }
                        String address2 = ((BusLine)busLines.get(line2)).c();
                        StationInfo tempStationInfo2 = new StationInfo(address2, stationName4, stationName2);
                        tempStationInfo2.setCity(temp5);
                        tempStationInfo2.setCount(start2);
                        tempStationInfo2.setRadius(radius2);
                        tempRoute.setWalkTime(tempRoute.getWalkTime() + ((Station)nodes.get(radius2)).h() - ((Station)nodes.get(start2)).h());
                        if (tempRoute.getWalkTime() == 0) {
                                int lineEnd;
                                int nodeIndex;
                                if (line1 + 1 < busLines.size()) {
                                        lineEnd = ((BusLine)busLines.get(line1 + 1)).d();
                                }
                                else {
                                        lineEnd = nodes.size();
                                }
                                nodeIndex = ((BusLine)busLines.get(line1)).d();
                                String lineInfo = "";
                                for (; nodeIndex < lineEnd; nodeIndex++) {
                                        lineInfo = lineInfo + "SID:" + ((Station)nodes.get(nodeIndex)).b() + "BID:" + ((Station)nodes.get(nodeIndex)).c() + " NID:" + ((Station)nodes.get(nodeIndex)).d() + " lati:" + ((Station)nodes.get(nodeIndex)).e() + " longi:" + ((Station)nodes.get(nodeIndex)).f() + " distance:" + ((Station)nodes.get(nodeIndex)).h();
                                }
                                new MessageDialog(appContext, "错误：busline info", lineInfo).show();                          		
                        }
                        tempStationInfo2.setLastTime(line2);
                        tempStationInfo2.setFirstTime(last);
                        newRoute.add(tempStationInfo2);
                            tempRoute.setRoutes(newRoute);

                        bestLeg = (StationInfo)tempRoute.getRoutes().get(0);
                        currentLeg = (StationInfo)tempRoute.getRoutes().get(1);
                        // airport lines count only when the leg starts or ends at an airport
                        if (((((BusLine)busLines.get(bestLeg.getLastTime())).a() == 3
                                && !bestLeg.getCode().contains("航站楼")
                                && !bestLeg.getCode().contains("机场"))
                                || (((BusLine)busLines.get(currentLeg.getLastTime())).a() == 3 && !currentLeg.getAddress().contains("航站楼") && !currentLeg.getAddress().contains("机场")))) {
                                if (candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                        if (!pendingRoutes.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                                candidateScores.remove(temp1.getName() + "," + PointType.fromIndex(temp1.getType()));
                                        }
                                }
                        }
                        else {
                            tempRoute.setLineName(bestLeg.getCity());
                            // Counts stops ridden on both legs. For example, nodes 10→14 and 30→33
                            // give 4 + 3 = 7.
                            tempRoute.setTransferCount(bestLeg.getRadius() - bestLeg.getCount() + currentLeg.getRadius() - currentLeg.getCount());
                            // For example, 7 stops, distance 1000, duration 3000 and walk time
                            // 2000 give 350 + 500 + 300 + 900 + 100 = 2150.
                            tempRoute.setWalkDistance((int) (tempRoute.getTransferCount()*50 + 500 + 0.3f*tempRoute.getDistance() + 0.3f*tempRoute.getDuration() + 0.05f*tempRoute.getWalkTime()));
                            List tempPendingRoutes = new ArrayList();
                            // Routes are stored only for stations still holding a score slot. A
                            // new list is started when none is stored yet.
                            if (candidateScores.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                    if (pendingRoutes.containsKey(temp1.getName() + "," + PointType.fromIndex(temp1.getType()))) {
                                            tempPendingRoutes = ((List)pendingRoutes.get(temp1.getName() + "," + PointType.fromIndex(temp1.getType())));
                                    }
                                    tempPendingRoutes.add(tempRoute);
                                    pendingRoutes.put(temp1.getName() + "," + PointType.fromIndex(temp1.getType()), tempPendingRoutes);
                            }
                        }
                }
        }
}
}
