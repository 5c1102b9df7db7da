package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteLeg;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationSite;
import edu.valtarix.ioptimize.data.TransferCandidate;
import edu.valtarix.ioptimize.data.TransferInfo;
import edu.valtarix.ioptimize.data.TransitLine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The network tables are static and shared by every instance. The remaining fields hold the state
 * of one planning run and are overwritten by each call.
 */
public final class RoutePlanner {
	static ArrayList busLines = new ArrayList();
	static ArrayList stations = new ArrayList();
	static ArrayList candidateIndices = new ArrayList();
	static ArrayList edgeLinks = new ArrayList();
	static ArrayList edges = new ArrayList();
	static ArrayList nodes = new ArrayList();
	static ArrayList lineRanges = new ArrayList();
	static ArrayList mapEdges = new ArrayList();
	/**
	 * pendingRoutes maps a candidate key "id,type" to its list of RoutePlan, and candidateScores
	 * maps the same key to its score. The type in the key keeps a bus stop and a subway station
	 * with the same id apart.
	 */
	private HashMap pendingRoutes;
	private HashMap candidateScores;

	List candidates;
	List candidateLines;
	List lineCodes;
	int endNode;
	List candidatePaths;
	List candidateRecords;
	List boardAlts;
	List alightAlts;
	List pathIds;
	String pathString;
	String lineName;
	String lineDescription;
	String fromStationName;
	String toStationName;
	boolean forceBus;
	boolean endOnMetro;
	/**
	 * worstScore and worstKey track the highest score in candidateScores; 999999 marks that they
	 * must be recomputed.
	 */
	int worstScore;
	String worstKey;
	int pathIndex;

	/**
	 * Builds bus-then-subway plans: a bus from a stop near the origin to a transfer stop, then the
	 * subway path to endNode. Starting stops compete for four candidate slots.
	 */
	private void addBusTransfers(MapPoint fromPoint,MapPoint toPoint) {

		//终点附近有地铁站，且强制公交、起点附近无地铁站或起点离其地铁站超过1公里时，考虑先乘公交再换乘地铁
		if (endNode != -1 &&
				(forceBus || (candidateLines.size() == 0) || distanceMeters(fromPoint.getX(), fromPoint.getY(), ((StationSite)stations.get(((Integer)candidateLines.get(0)).intValue())).getX(), ((StationSite)stations.get(((Integer)candidateLines.get(0)).intValue())).getY()) > 1000)) {

			// Deduplication compares each record only with the one before it. It keeps one record
			// per line only if this sort puts records of the same line next to each other, and the
			// first record of each run is the one kept.
			Collections.sort(boardAlts, new SegmentStopComparator(this));

			//排序后按线路去重，每条线路只保留第一条记录
			List uniqueRecords = new ArrayList();
			// -1 works as the "no previous line" value because no real line index equals it.
			int lastLine = -1;
			for (int idx = 0; idx < boardAlts.size(); idx++) {
				if (lastLine != ((TransferCandidate)boardAlts.get(idx)).getLineIndex())
				{
					lastLine = ((TransferCandidate)boardAlts.get(idx)).getLineIndex();
					uniqueRecords.add((TransferCandidate)boardAlts.get(idx));
				}
			}
			//遍历所有的公交换乘记录
			for (int idx = 0; idx < uniqueRecords.size(); idx++) {
				//上车站或换乘地铁站即为终点地铁站时跳过
				if ((((TransferCandidate)uniqueRecords.get(idx)).getEndpointSite() == endNode) || 
						(((TransferCandidate)uniqueRecords.get(idx)).getSubwaySite() == endNode)) continue;

				int endStation = ((TransferCandidate)uniqueRecords.get(idx)).getSubwaySite();
				int newEndStation = endNode;
				int lineIndex = ((TransferCandidate)uniqueRecords.get(idx)).getLineIndex();
				int fromNode = ((TransferCandidate)uniqueRecords.get(idx)).getEndpointNode();
				int fromStation = ((TransferCandidate)uniqueRecords.get(idx)).getEndpointSite() ;
				int toNode =  ((TransferCandidate)uniqueRecords.get(idx)).getTransferNode();

				int toStation = ((TransferCandidate)uniqueRecords.get(idx)).getTransferSite();


				String stationName = ((StationSite)stations.get(fromStation)).getName();
				MapPoint candidatePoint = new MapPoint(stationName, ((Station)nodes.get(fromNode)).getX(),
						((Station)nodes.get(fromNode)).getY(), PointType.PointTypeBusstation, fromStation);
				candidatePoint.setWalkDistance(candidatePoint.distanceTo(fromPoint));
				candidatePoint.setAccessType(0);
				if (candidateScores.size()<4) { 
					//候选不足4个时，新的候选点直接加入
					if(!(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()))))
					{
						// A lower score is better, and each priority step is worth 500 m of
						// walking. Priority 2 with a 300 m walk scores -700; priority 0 with an
						// 800 m walk scores 800.
						int score = candidatePoint.getPriority()*-500 + candidatePoint.getWalkDistance();
						candidateScores.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()),score);
						// Reaching four entries sets worstScore to the marker 999999, meaning the
						// worst entry has not been found yet. The next arrival to a full pool
						// passes any score below the marker, and the real worst is computed lazily
						// below.
						if(candidateScores.size()==4)worstScore = 999999;
					}					
				} else {
					//候选已满时，新的候选点评分优于最差者才替换最差者
					if(!(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()))))
					{       
						int score = candidatePoint.getPriority()*-500 + candidatePoint.getWalkDistance();
						// A score no better than the worst skips this record entirely, so no plan
						// is built.
						if(score >= worstScore) continue;
						candidateScores.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()),score);		
						
						Set keys = candidateScores.keySet();
						List keyList = new ArrayList(keys);
						if(worstScore == 999999){
							worstScore = -999999;
							for(int k=0;k<keys.size();k++){
								int value=(Integer)candidateScores.get(keyList.get(k));
								if(value>worstScore){ 
									worstScore = value;
									worstKey = (String)keyList.get(k);
								}
							}
						}
						// The new entry was put before eviction, so the pool briefly holds five
						// entries and drops back to four. The worst is then recounted over the
						// entries that remain.
						String evictedKey = worstKey;
						candidateScores.remove(worstKey);
						Set keys1 = candidateScores.keySet();
						List keyList1 = new ArrayList(keys1);
						worstScore = -999999;
						for(int k=0;k<keys1.size();k++){
							int value=(Integer)candidateScores.get(keyList1.get(k));
							if(value>worstScore){ 
								worstScore = value;
								worstKey = (String)keyList1.get(k);
							}
						}				
						// After the recount, the newest candidate can itself be the worst, since
						// under the 999999 marker it was checked against nothing real. In that
						// case it is the one evicted, and no plan is built for it.
						if(evictedKey.equals(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()))) continue;
						// Plans already collected for the evicted candidate are dropped with it,
						// so every key in pendingRoutes stays a key in candidateScores.
						pendingRoutes.remove(evictedKey); 
					}
				}
				
				pathIndex = findTransInfoIndex(endStation, newEndStation);
				pathString = ((TransferInfo)mapEdges.get(pathIndex)).getPath();
				pathIds = Arrays.asList(pathString.split("-"));
				List stopIds =new ArrayList();
				for (int p = 0; p < pathIds.size(); p++) {
					// A non-numeric path entry throws NumberFormatException, which ends the whole
					// call.
					stopIds.add(Integer.valueOf(Integer.parseInt((String)pathIds.get(p))));
				} 
				
				RoutePlan plan = new RoutePlan();
				plan.setBusDistance(0);
				plan.setRideDistance(0);
				plan.setStart(candidatePoint);			


				String stationName2 = ((StationSite)stations.get(newEndStation)).getName();		
				// The end point takes its name and site id from endNode but its coordinates from
				// the last node of the path.
				int lastStopIndex =((Integer)stopIds.get(stopIds.size()-1));
				MapPoint endNodePoint = new MapPoint(stationName2, ((Station)nodes.get(lastStopIndex)).getX(),
						((Station)nodes.get(lastStopIndex)).getY(), PointType.PointTypeSubwaystation, newEndStation);
				plan.setEnd(endNodePoint);

				
				

				String stationName3 = ((StationSite)stations.get(toStation)).getName();
				
				MapPoint busPoint = new MapPoint(stationName3, ((Station)nodes.get(toNode)).getX(), ((Station)nodes.get(toNode)).getY(), PointType.PointTypeBusstation, toStation);



				


				String stationName4 = ((StationSite)stations.get(endStation)).getName();
				int firstStopIndex =((Integer)stopIds.get(0));
				MapPoint startStationPoint = new MapPoint(stationName4, ((Station)nodes.get(firstStopIndex)).getX(),
						((Station)nodes.get(firstStopIndex)).getY(), PointType.PointTypeSubwaystation, endStation);
				plan.setEndWalk(endNodePoint.distanceTo(toPoint));

				// Walking totals the access walk to the bus stop, the transfer walk from the
				// alighting stop to the first subway station, and the end walk.
				plan.setWalkTotal(plan.getEndWalk() + candidatePoint.getWalkDistance() + busPoint.distanceTo(startStationPoint));

				List legs =new ArrayList();
				String busLineName = ((TransitLine)busLines.get(lineIndex)).getName();
				String busLineDescription = ((TransitLine)busLines.get(lineIndex)).getDescription();



				//观光线路和夜间线路不参与换乘方案
				if ((!busLineDescription.contains("观光")) && (!busLineDescription.contains("夜线")) && 
						(!busLineDescription.contains("夜班")) && (!busLineDescription.contains("夜间")))
				{
					RouteLeg firstLeg = new  RouteLeg(busLineName, stationName, stationName3);
					firstLeg.setLineDescription(busLineDescription);
					firstLeg.setFromNode(fromNode);
					firstLeg.setToNode(toNode);
					firstLeg.setWalkDistance(candidatePoint.getWalkDistance());
					// Distance and cost take toNode minus fromNode, so the transfer node must
					// follow the boarding node on the line. Nodes 120 to 126 add 6 stops and 300
					// to the cost.
					plan.setBusDistance(plan.getBusDistance() + 
							((Station)nodes.get(firstLeg.getToNode())).getMileage() - 
							((Station)nodes.get(firstLeg.getFromNode())).getMileage());

					legs.add(firstLeg);
					plan.setCost(plan.getCost() + (toNode - fromNode)*50);
					// stopCount starts with the bus stops and adds each path leg's node
					// difference.
					int stopCount = toNode +0 - fromNode;
					//路径按上车点、下车点成对排列
					for (int k = 0; k < stopIds.size() - 1; k += 2) {
						int lineIdx = ((Station)nodes.get(((Integer)stopIds.get(k)).intValue())).getLineIndex();
						int nextLineIdx;
						if (k + 2 < stopIds.size())
						{ nextLineIdx = ((Station)nodes.get(((Integer)stopIds.get(k + 2)).intValue())).getLineIndex();
						} else {
							nextLineIdx = -1;
						} 
						int fromRecord = ((Station)nodes.get(((Integer)stopIds.get(k)).intValue())).getSiteIndex();
						int toRecord = ((Station)nodes.get(((Integer)stopIds.get(k + 1)).intValue())).getSiteIndex();
						lineName = ((TransitLine)busLines.get(lineIdx)).getName();
						lineDescription = ((TransitLine)busLines.get(lineIdx)).getDescription();
						fromStationName = ((StationSite)stations.get(fromRecord)).getName();
						toStationName = ((StationSite)stations.get(toRecord)).getName();

						RouteLeg leg = new RouteLeg(lineName, fromStationName, toStationName);
						leg.setLineDescription(lineDescription);
						leg.setFromNode(((Integer)stopIds.get(k)).intValue());
						leg.setToNode(((Integer)stopIds.get(k + 1)).intValue());


						plan.setRideDistance(plan.getRideDistance() + 
								((Station)nodes.get(leg.getToNode())).getMileage() - 
								((Station)nodes.get(leg.getFromNode())).getMileage());


						
						stopCount = leg.getToNode() + stopCount - leg.getFromNode();

						leg.setLineIndex(lineIdx);
						if (k == 0) {
							leg.setWalkDistance(busPoint.distanceTo(startStationPoint));
						} else {
							leg.setWalkDistance(0);
						} 
						legs.add(leg);


						// Type 0 lines cost 10 per stop; any other type costs 50 per stop and also
						// adds to busDistance. A transfer onto a next leg of type 0 adds 200, and
						// onto type 1 adds 500. The last leg of the path adds no transfer cost.
						if (((TransitLine)busLines.get(leg.getLineIndex())).getType() == 0) {
							plan.setCost(plan.getCost() + (leg.getToNode() - leg.getFromNode()) * 10); 
							if (nextLineIdx != -1)
								if (((TransitLine)busLines.get(nextLineIdx)).getType() == 0)
								{ plan.setCost(plan.getCost() + 200);
								} else if (((TransitLine)busLines.get(nextLineIdx)).getType() == 1) {
									plan.setCost(plan.getCost() + 500);
								} 
						} else {
							plan.setBusDistance(plan.getBusDistance() + 
									((Station)nodes.get(leg.getToNode())).getMileage() - 
									((Station)nodes.get(leg.getFromNode())).getMileage());
							plan.setCost(plan.getCost() + (leg.getToNode() - leg.getFromNode()) * 50);
							if (nextLineIdx != -1)
								if (((TransitLine)busLines.get(nextLineIdx)).getType() == 0)
								{ plan.setCost(plan.getCost() + 200);
								} else if (((TransitLine)busLines.get(nextLineIdx)).getType() == 1) {
									plan.setCost(plan.getCost() + 500);
								} 
						} 		

					} 
					plan.setLegs(legs);
					plan.setStopCount(stopCount);
					plan.setSummary(((RouteLeg)plan.getLegs().get(0)).getSummary());
					// The cost adds a fixed 200 plus weighted distances. The end walk is weighted
					// twice because walkTotal already includes it. Example: accumulated 800,
					// endWalk 400, walkTotal 1000, busDistance 3000, rideDistance 8000 gives
					// 800+200+120+300+150+80 = 1650, truncated by the cast.
					plan.setCost((int)(plan.getCost() + 200 + 0.3F * plan.getEndWalk() + 0.3F * plan.getWalkTotal() + 0.05F * plan.getBusDistance() + 0.01F * plan.getRideDistance()));





					
					List pending = new ArrayList();
					// A plan is kept only while its candidate is still in the pool. The pending
					// list is created on first use.
					if(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
					{
						if(pendingRoutes.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
						{
							pending = (List) pendingRoutes.get(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()));
						}
						pending.add(plan);	
						
						pendingRoutes.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()), pending);
					} 

				} else {
					//没有任何方案的候选点不再保留
					if((candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))&&!(pendingRoutes.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()))))
					{
						candidateScores.remove(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()));
					}
				} 


			} 
		} 
	}

	/**
	 * Builds subway-then-bus plans for each pairing of a starting subway station in candidateLines
	 * with a bus transfer record, ending at the record's bus endpoint near the destination.
	 */
	private void addSubwayTransfers(MapPoint fromPoint, MapPoint toPoint)
	{
		//起点附近有地铁站，且 endOnMetro 为真、终点附近无地铁站或终点离其地铁站超过1公里时，考虑先乘地铁再换乘公交
		if ((candidateLines.size() > 0) && 
				((endOnMetro) || 
						(endNode == -1) || 
						(distanceMeters(toPoint.getX(), toPoint.getY(), ((StationSite)stations.get(endNode)).getX(), 
								((StationSite)stations.get(endNode)).getY()) > 1000)))
		{
			Collections.sort(alightAlts, new SegmentStopComparator(this));

			List uniqueRecords = new ArrayList();
			int lastLine = -1;

//排序后按线路去重，每条线路只保留第一条记录
			for (int idx = 0; idx < alightAlts.size(); idx++) {
				if (lastLine != ((TransferCandidate)alightAlts.get(idx)).getLineIndex())
				{
					lastLine = ((TransferCandidate)alightAlts.get(idx)).getLineIndex();
					uniqueRecords.add((TransferCandidate)alightAlts.get(idx));
				}
			}

//遍历所有的起点地铁站与公交换乘记录的组合
			for (int idx = 0; idx < candidateLines.size(); idx++) {
				int candidateLine = ((Integer)candidateLines.get(idx)).intValue();
				for (int recordIdx = 0; recordIdx < uniqueRecords.size(); recordIdx++)
				{
					// This skips pairings where the starting subway station is the same site as
					// the bus record's endpoint.
					if (candidateLine == ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointSite())
					{
						continue;
					}

					int endStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getSubwaySite();

//地铁路径的起点不可能与终点相同
					if (candidateLine == endStation) continue;

					
					pathIndex = findTransInfoIndex(candidateLine, endStation);
					pathString = ((TransferInfo)mapEdges.get(pathIndex)).getPath();
					pathIds = Arrays.asList(pathString.split("-"));
					List stopIds =new ArrayList();
					
					for (int p = 0; p < pathIds.size(); p++) {
						stopIds.add(Integer.valueOf(Integer.parseInt((String)pathIds.get(p))));
					} 



						String stationName = ((StationSite)stations.get(candidateLine)).getName();
						MapPoint candidatePoint = new MapPoint(stationName, ((Station)nodes.get(((Integer)stopIds.get(0)).intValue())).getX(),
								((Station)nodes.get(((Integer)stopIds.get(0)).intValue())).getY(), PointType.PointTypeSubwaystation, candidateLine);
						candidatePoint.setWalkDistance(candidatePoint.distanceTo(fromPoint));
						candidatePoint.setAccessType(2);
					if (candidateScores.size()<4) {
					//候选不足4个时，只更新已有候选点的评分
					if(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
					{
						int score = candidatePoint.getPriority()*-500 + candidatePoint.getWalkDistance();
						candidateScores.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()),score);
						if(candidateScores.size()==4)worstScore = 999999;
					}					
					} else {
						//候选已满时，已有候选点评分优于最差者才替换最差者
					if(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
					{       
						int score = candidatePoint.getPriority()*-500 + candidatePoint.getWalkDistance();
						// A score no better than the worst skips this pairing, so no plan is
						// built.
						if(score >= worstScore) continue;
						candidateScores.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()),score);		
						
						Set keys = candidateScores.keySet();
						List keyList = new ArrayList(keys);
						if(worstScore == 999999){
							worstScore = -999999;
							for(int k=0;k<keys.size();k++){
								int value=(Integer)candidateScores.get(keyList.get(k));
								if(value>worstScore){ 
									worstScore = value;
									worstKey = (String)keyList.get(k);
								}
							}
						}
						String evictedKey = worstKey;
						candidateScores.remove(worstKey);
						Set keys1 = candidateScores.keySet();
						List keyList1 = new ArrayList(keys1);
						worstScore = -999999;
						for(int k=0;k<keys1.size();k++){
							int value=(Integer)candidateScores.get(keyList1.get(k));
							if(value>worstScore){ 
								worstScore = value;
								worstKey = (String)keyList1.get(k);
							}
						}				
						if(evictedKey.equals(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()))) continue;
						pendingRoutes.remove(evictedKey); 
					

						}
				}						
						int exitStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getTransferSite();
						int toNode =  ((TransferCandidate)uniqueRecords.get(recordIdx)).getTransferNode();
						int lineIndex = ((TransferCandidate)uniqueRecords.get(recordIdx)).getLineIndex();
						int fromStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointSite() ;
						int fromNode = ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointNode();

						RoutePlan plan = new RoutePlan();
						plan.setBusDistance(0);
						plan.setRideDistance(0);
						plan.setStart(candidatePoint);


						String stationName2 = ((StationSite)stations.get(fromStation)).getName();		
						MapPoint busPoint = new MapPoint(stationName2, ((Station)nodes.get(fromNode)).getX(),
								((Station)nodes.get(fromNode)).getY(), PointType.PointTypeBusstation, fromStation);
						// The plan ends at the bus endpoint stop, so the end walk is measured from
						// there to the destination.
						plan.setEnd(busPoint);

						String stationName3 = ((StationSite)stations.get(endStation)).getName();
						MapPoint endNodePoint = new MapPoint(stationName3, ((Station)nodes.get(((Integer)stopIds.get(stopIds.size()-1)).intValue())).getX(),
								((Station)nodes.get(((Integer)stopIds.get(stopIds.size()-1)).intValue())).getY(),  PointType.PointTypeSubwaystation, endStation);

						String stationName4 = ((StationSite)stations.get(exitStation)).getName();
						MapPoint toBusPoint = new MapPoint(stationName4, ((Station)nodes.get(toNode)).getX(), ((Station)nodes.get(toNode)).getY(), PointType.PointTypeBusstation, exitStation);


						plan.setEndWalk(busPoint.distanceTo(toPoint));

						// The transfer walk here runs from the last subway station to the bus
						// boarding stop.
						plan.setWalkTotal(plan.getEndWalk() + candidatePoint.getWalkDistance() + endNodePoint.distanceTo(toBusPoint));

						List legs = new ArrayList();
						int stopCount =  0;
						//路径按上车点、下车点成对排列
						for (int k = 0; k < stopIds.size() - 1; k += 2) {
							int lineIdx = ((Station)nodes.get(((Integer)stopIds.get(k)).intValue())).getLineIndex();
							int nextLineIdx;
							if (k + 2 < stopIds.size())
							{ nextLineIdx = ((Station)nodes.get(((Integer)stopIds.get(k + 2)).intValue())).getLineIndex();
							} 
							else 
							{
								nextLineIdx = -1;
							}

							int fromRecord = ((Station)nodes.get(((Integer)stopIds.get(k)).intValue())).getSiteIndex();
							int toRecord = ((Station)nodes.get(((Integer)stopIds.get(k + 1)).intValue())).getSiteIndex();
							lineName = ((TransitLine)busLines.get(lineIdx)).getName();
							lineDescription = ((TransitLine)busLines.get(lineIdx)).getDescription();
							fromStationName = ((StationSite)stations.get(fromRecord)).getName();
							toStationName = ((StationSite)stations.get(toRecord)).getName();

							RouteLeg leg = new RouteLeg(lineName, fromStationName, toStationName);
							leg.setLineDescription(lineDescription);
							leg.setFromNode(((Integer)stopIds.get(k)).intValue());
							leg.setToNode(((Integer)stopIds.get(k + 1)).intValue());


							plan.setRideDistance(plan.getRideDistance() + 
									((Station)nodes.get(leg.getToNode())).getMileage() - 
									((Station)nodes.get(leg.getFromNode())).getMileage());


							
							stopCount = leg.getToNode() + stopCount - leg.getFromNode();

							leg.setLineIndex(lineIdx);
							if (k == 0) {
								// In this direction the access walk belongs to the first subway
								// leg.
								leg.setWalkDistance(candidatePoint.getWalkDistance());
							} else {
								leg.setWalkDistance(0);
							}
							legs.add(leg);
							if (((TransitLine)busLines.get(leg.getLineIndex())).getType() == 0) {
								plan.setCost(plan.getCost() + (leg.getToNode() - leg.getFromNode()) * 10); 
								if (nextLineIdx != -1)
									if (((TransitLine)busLines.get(nextLineIdx)).getType() == 0)
									{ plan.setCost(plan.getCost() + 200);
									} else if (((TransitLine)busLines.get(nextLineIdx)).getType() == 1) {
										plan.setCost(plan.getCost() + 500);
									} 
							} else {
								plan.setBusDistance(plan.getBusDistance() + 
										((Station)nodes.get(leg.getToNode())).getMileage() - 
										((Station)nodes.get(leg.getFromNode())).getMileage());
								plan.setCost(plan.getCost() + (leg.getToNode() - leg.getFromNode()) * 50);
								if (nextLineIdx != -1)
									if (((TransitLine)busLines.get(nextLineIdx)).getType() == 0)
									{ plan.setCost(plan.getCost() + 200);
									} else if (((TransitLine)busLines.get(nextLineIdx)).getType() == 1) {
										plan.setCost(plan.getCost() + 500);
									} 
							} 	
						} 


						// The line check comes after the subway legs are built, so for an excluded
						// line that work is discarded.
						String busLineName = ((TransitLine)busLines.get(lineIndex)).getName();
						String busLineDescription = ((TransitLine)busLines.get(lineIndex)).getDescription();
						//观光线路和夜间线路不参与换乘方案
						if ((busLineDescription.contains("观光")) || (busLineDescription.contains("夜线")) || 
								(busLineDescription.contains("夜班")) || (busLineDescription.contains("夜间")))
						{

							//没有任何方案的候选点不再保留
							if ((candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))){
								if(!(pendingRoutes.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))){
									candidateScores.remove(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()));
								}
							}


						} else {

							// The bus leg runs from the transfer stop to the record's endpoint
							// stop, the reverse of the field names. fromNode minus toNode is the
							// stop count, e.g. 88 - 82 gives 6 stops and adds 300 to the cost.
							RouteLeg finalLeg = new  RouteLeg(busLineName, stationName4, stationName2);
							finalLeg.setLineDescription(busLineDescription);
							finalLeg.setFromNode(toNode);
							finalLeg.setToNode(fromNode);

							finalLeg.setWalkDistance(endNodePoint.distanceTo(toBusPoint));

							plan.setBusDistance(plan.getBusDistance() + 
									((Station)nodes.get(finalLeg.getToNode())).getMileage() - 
									((Station)nodes.get(finalLeg.getFromNode())).getMileage());
							legs.add(finalLeg);
							plan.setCost(plan.getCost() + (fromNode - toNode)*50);

							plan.setLegs(legs);
							plan.setStopCount(stopCount + fromNode - toNode);
							plan.setSummary(((RouteLeg)plan.getLegs().get(0)).getSummary());
							// This uses the same formula as bus-first plans but with a fixed 500
							// instead of 200, so with equal distances a subway-first plan costs
							// 300 more.
							plan.setCost((int)(plan.getCost() + 500 + 0.3F * plan.getEndWalk() + 0.3F * plan.getWalkTotal() + 0.01F * plan.getRideDistance() + 0.05F * plan.getBusDistance()));



							List pending = new ArrayList();
							if(candidateScores.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
							{
								if(pendingRoutes.containsKey(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType())))
								{
									pending = (List) pendingRoutes.get(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()));
								}
									pending.add(plan);	

							pendingRoutes.put(candidatePoint.getId()+","+PointType.fromIndex(candidatePoint.getType()), pending);
						} 
					}
				} 
			} 
		} 
	}

	

}
