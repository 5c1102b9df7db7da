package edu.valtarix.ioptimize.route;

import android.util.Log;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Line, station and transfer tables are static and shared by every planner. The search state sits
 * in instance fields, so one instance runs one search at a time.
 */
public final class RoutePlanner {
	static ArrayList busLines = new ArrayList();
	static ArrayList stationRecords = new ArrayList();
	static ArrayList stationGroups = new ArrayList();
	static ArrayList lineGroups = new ArrayList();
	static ArrayList linkGroups = new ArrayList();
	static ArrayList lineStops = new ArrayList();
	static ArrayList transferLinks = new ArrayList(0);
	static ArrayList transferIndex = new ArrayList();
	static ArrayList searchBuffer = new ArrayList();
	int lastAlightStationId;
	int firstLineIndex;
	int middleLineIndex;
	int lastLineIndex;
	private HashMap routesByStation;
	private HashMap scoresByStation;
	int transferStartIndex;
	StationInfo firstRide;
	StationInfo secondRide;
	int firstTransferStationId;
	int secondTransferStationId;
	int scanStartIndex;
	int firstBoardIndex;
	int firstAlightIndex;
	int middleBoardIndex;
	int middleAlightIndex;
	int lastBoardIndex;
	int lastAlightIndex;
	int firstBoardStationId;
	int firstAlightStationId;
	int middleBoardStationId;
	int middleAlightStationId;
	int lastBoardStationId;
	List candidateRoutes;
	List directRoutes;
	List originStops;
	List firstTransfers;
	List secondTransfers;
	List routeGroups;
	List routeCandidates;
	List destinationStops;
	List bestFirstLegs;
	List bestLastLegs;
	double directDistance;
	int worstScore;
	String worstKey;

	/*
	 * Routes with two transfers: for every line the cheapest leg from the origin
	 * and the cheapest leg into the destination are kept, then a line that joins
	 * both transfer stations becomes the middle ride. At most four boarding
	 * stations are kept, ranked by their score.
	 */
	private void findTwoTransferRoutes(MapPoint origin, MapPoint destination) {
		// Both lists are rebuilt on every call. The score and route maps are not cleared here and
		// carry over.
		bestFirstLegs.clear();
		bestLastLegs.clear();
		// One slot per bus line, indexed by the line that could carry the middle ride. First and
		// last legs start with different fill values so the check below can tell whether each is
		// still unset.
		for (int lineIndex = 0; lineIndex < busLines.size(); lineIndex++) {
			RouteSegment emptyFirstLeg = new RouteSegment(-1, -1, -1, -1, -1);
			bestFirstLegs.add(emptyFirstLeg);
			RouteSegment emptyLastLeg = new RouteSegment(-2, -2, -2, -2, -2);
			bestLastLegs.add(emptyLastLeg);
		}
		for (int originIndex = 0; originIndex < originStops.size(); originIndex++) {
			int boardIndex = ((Station) originStops.get(originIndex)).getStopIndex();
			int lineIndex = ((Station) originStops.get(originIndex)).getLineIndex();
			// The stops of a line sit together in lineStops in riding order. The scan ends at the
			// first stop of another line and only looks forward from boarding.
			for (int stopIndex = boardIndex + 1; stopIndex < lineStops.size()
					&& ((Station) lineStops.get(stopIndex)).getLineIndex() == lineIndex; stopIndex++) {
				int alightIndex = ((Station) lineStops.get(stopIndex)).getStopIndex();
				int alightStationId = ((Station) lineStops.get(stopIndex)).getStationId();
				// The point serves only the two distance checks, so its name is not used.
				MapPoint alightPoint = new MapPoint("noname",
						((StationRecord) stationRecords.get(alightStationId)).getLatitude(),
						((StationRecord) stationRecords.get(alightStationId)).getLongitude());
				int originDistance = alightPoint.distanceTo(origin);
				// Detour limit: the alighting stop must lie within 1.45 times the straight
				// distance. With origin and destination 2000 m apart, its distances to both may
				// add up to at most 2900 m.
				if (!(alightPoint.distanceTo(destination) + originDistance > 1.45 * directDistance)) {
					this.transferStartIndex = ((IntRange) transferIndex.get(alightStationId)).getStart();
					// Links are grouped by their from station, and transferIndex gives where the
					// group for a station id starts.
					for (int linkIndex = this.transferStartIndex; linkIndex < transferLinks.size()
							&& ((IndexedValue) transferLinks.get(linkIndex)).getFromStationId() == alightStationId; linkIndex++) {
						int linkedStationId = ((IndexedValue) transferLinks.get(linkIndex)).getToStationId();
						RouteSegment leg = new RouteSegment(boardIndex, lineIndex, alightIndex, alightStationId,
								linkedStationId);
						int walkToBoard = distanceMeters(origin.getLatitude(), origin.getLongitude(),
								((Station) lineStops.get(boardIndex)).getLatitude(),
								((Station) lineStops.get(boardIndex)).getLongitude());
						// Walking, the transfer walk plus the walk from the origin to the boarding
						// stop, is weighted by 0.3, and each stop ridden by 50. A 200 m transfer
						// walk, a 300 m walk to board and 6 stops give 150 + 300 = 450.
						long cost = (long) ((distanceMeters(
								((StationRecord) stationRecords.get(alightStationId)).getLatitude(),
								((StationRecord) stationRecords.get(alightStationId)).getLongitude(),
								((StationRecord) stationRecords.get(linkedStationId)).getLatitude(),
								((StationRecord) stationRecords.get(linkedStationId)).getLongitude()) + walkToBoard)
								* 0.3F + (alightIndex - boardIndex) * 50);
						leg.setCost(cost);
						for (int k = 0; k < ((StationRecord) stationRecords.get(linkedStationId)).getLineIndices()
								.size(); k++) {
							List lineIndices = ((StationRecord) stationRecords.get(linkedStationId)).getLineIndices();
							if (cost < ((RouteSegment) bestFirstLegs.get((Integer) lineIndices.get(k))).getCost()) {
								// The same leg object can fill the slots of several lines serving
								// the linked station.
								bestFirstLegs.set((Integer) lineIndices.get(k), leg);
							}
						}
					}
				}
			}
		}
		// 只考虑出发点和目的点的距离，没有考虑步行距离
		for (int destinationIndex = 0; destinationIndex < destinationStops.size(); destinationIndex++) {
			int alightIndex = ((Station) destinationStops.get(destinationIndex)).getStopIndex();
			int lineIndex = ((Station) destinationStops.get(destinationIndex)).getLineIndex();
			// Walks back through earlier stops of the same line, so each last leg rides towards
			// the destination stop.
			for (int stopIndex = alightIndex - 1; stopIndex > 0
					&& ((Station) lineStops.get(stopIndex)).getLineIndex() == lineIndex; stopIndex--) {
				int boardIndex = ((Station) lineStops.get(stopIndex)).getStopIndex();
				int boardStationId = ((Station) lineStops.get(stopIndex)).getStationId();
				MapPoint boardPoint = new MapPoint("noname",
						((StationRecord) stationRecords.get(boardStationId)).getLatitude(),
						((StationRecord) stationRecords.get(boardStationId)).getLongitude());
				int originDistance = boardPoint.distanceTo(origin);
				if (!(boardPoint.distanceTo(destination) + originDistance > 1.45 * directDistance)) {
					this.transferStartIndex = ((IntRange) transferIndex.get(boardStationId)).getStart();
					for (int linkIndex = this.transferStartIndex; linkIndex < transferLinks.size()
							&& ((IndexedValue) transferLinks.get(linkIndex)).getFromStationId() == boardStationId; linkIndex++) {
						int linkedStationId = ((IndexedValue) transferLinks.get(linkIndex)).getToStationId();
						// Here the endpoint is the stop near the destination, and the transfer
						// stop is where the last ride is boarded.
						RouteSegment leg = new RouteSegment(alightIndex, lineIndex, boardIndex, boardStationId,
								linkedStationId);
						int walkFromAlight = distanceMeters(destination.getLatitude(), destination.getLongitude(),
								((Station) lineStops.get(alightIndex)).getLatitude(),
								((Station) lineStops.get(alightIndex)).getLongitude());
						long cost = (long) ((distanceMeters(
								((StationRecord) stationRecords.get(boardStationId)).getLatitude(),
								((StationRecord) stationRecords.get(boardStationId)).getLongitude(),
								((StationRecord) stationRecords.get(linkedStationId)).getLatitude(),
								((StationRecord) stationRecords.get(linkedStationId)).getLongitude()) + walkFromAlight)
								* 0.3F + (boardIndex - alightIndex) * 50);
						leg.setCost(cost);
						for (int k = 0; k < ((StationRecord) stationRecords.get(linkedStationId)).getLineIndices()
								.size(); k++) {
							List lineIndices = ((StationRecord) stationRecords.get(linkedStationId)).getLineIndices();
							if (cost < ((RouteSegment) bestLastLegs.get((Integer) lineIndices.get(k))).getCost()) {
								bestLastLegs.set((Integer) lineIndices.get(k), leg);
							}
						}
					}
				}
			}
		}
		for (int lineIndex = 0; lineIndex < bestFirstLegs.size(); lineIndex++) {
			firstTransferStationId = ((RouteSegment) bestFirstLegs.get(lineIndex)).getLinkedStationId();
			secondTransferStationId = ((RouteSegment) bestLastLegs.get(lineIndex)).getLinkedStationId();
			// -1 and -2 are the fill values from the first loop. Both being replaced means some
			// cheapest first leg ends near a stop of this line and some cheapest last leg starts
			// near one.
			if (firstTransferStationId != -1 && secondTransferStationId != -2) {
				middleLineIndex = lineIndex;
				this.scanStartIndex = ((BusLine) busLines.get(middleLineIndex)).getFirstStopIndex();
				middleBoardIndex = -1;
				middleAlightIndex = -1;
				// The loop ends as soon as the second transfer station is seen. The board index
				// keeps the last match found before that.
				for (int stopIndex = this.scanStartIndex; middleAlightIndex == -1
						&& stopIndex < lineStops.size(); stopIndex++) {
					if (((Station) lineStops.get(stopIndex)).getStationId() == firstTransferStationId) {
						middleBoardIndex = ((Station) lineStops.get(stopIndex)).getStopIndex();
					}
					if (((Station) lineStops.get(stopIndex)).getStationId() == secondTransferStationId) {
						middleAlightIndex = ((Station) lineStops.get(stopIndex)).getStopIndex();
					}
				}
				if (middleBoardIndex != -1) {
					// Boarding must come before alighting on the middle line, so the ride runs in
					// the line's direction.
					if (middleBoardIndex < middleAlightIndex) {
						firstBoardIndex = ((RouteSegment) bestFirstLegs.get(lineIndex)).getEndpointStopIndex();
						firstBoardStationId = ((Station) lineStops.get(firstBoardIndex)).getStationId();
						firstLineIndex = ((RouteSegment) bestFirstLegs.get(lineIndex)).getLineIndex();
						firstAlightIndex = ((RouteSegment) bestFirstLegs.get(lineIndex)).getTransferStopIndex();
						firstAlightStationId = ((RouteSegment) bestFirstLegs.get(lineIndex)).getTransferStationId();
						middleBoardStationId = firstTransferStationId;
						middleAlightStationId = secondTransferStationId;
						lastBoardStationId = ((RouteSegment) bestLastLegs.get(lineIndex)).getTransferStationId();
						lastBoardIndex = ((RouteSegment) bestLastLegs.get(lineIndex)).getTransferStopIndex();
						lastLineIndex = ((RouteSegment) bestLastLegs.get(lineIndex)).getLineIndex();
						lastAlightIndex = ((RouteSegment) bestLastLegs.get(lineIndex)).getEndpointStopIndex();
						lastAlightStationId = ((Station) lineStops.get(lastAlightIndex)).getStationId();
						String boardName = ((StationRecord) stationRecords.get(firstBoardStationId)).getName();
						double boardLatitude = ((StationRecord) stationRecords.get(firstBoardStationId)).getLatitude();
						double boardLongitude = ((StationRecord) stationRecords.get(firstBoardStationId)).getLongitude();
						MapPoint boardPoint = new MapPoint(boardName, boardLatitude, boardLongitude,
								PointType.PointTypeBusstation, firstBoardStationId);
						boardPoint.setDistance(boardPoint.distanceTo(origin));
						boardPoint.setState(0);
						if (scoresByStation.size() < 4) {
							if (!scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
									+ PointType.keyOf(boardPoint.getType()))) {
								// Lower is better: each rank step takes off 500, and the walk from
								// the origin in metres adds on. Rank 1 at 300 m gives -200; rank 0
								// at 150 m gives 150.
								int score = boardPoint.getRank() * -500 + boardPoint.getDistance();
								scoresByStation.put(String.valueOf(boardPoint.getId()) + ","
										+ PointType.keyOf(boardPoint.getType()), score);
								if (scoresByStation.size() == 4) {
									worstScore = 999999;
								}
							}
						} else if (!scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
								+ PointType.keyOf(boardPoint.getType()))) {
							int score = boardPoint.getRank() * -500 + boardPoint.getDistance();
							// A score not better than the worst of four full slots skips this
							// middle line. The continue moves on to the next line of the outer
							// loop.
							if (score >= worstScore) {
								continue;
							}
							// The new key goes in before the eviction, so the map briefly holds
							// five entries. While the worst score is still unset, the recount
							// below can pick the new station itself as the one to drop.
							scoresByStation.put(String.valueOf(boardPoint.getId()) + ","
									+ PointType.keyOf(boardPoint.getType()), score);
							Set keys = scoresByStation.keySet();
							List keyList = new ArrayList(keys);
							// 999999 marks that the worst entry has not been looked up since the
							// fourth station came in. It is found here once, then kept current by
							// the recount below.
							if (worstScore == 999999) {
								worstScore = -999999;
								for (int k = 0; k < keys.size(); k++) {
									int value = (Integer) scoresByStation.get(keyList.get(k));
									if (value > worstScore) {
										worstScore = value;
										worstKey = (String) keyList.get(k);
									}
								}
							}
							// drop the boarding station with the highest score
							String evictedKey = worstKey;
							scoresByStation.remove(worstKey);
							Set remainingKeys = scoresByStation.keySet();
							List remainingKeyList = new ArrayList(remainingKeys);
							worstScore = -999999;
							for (int k = 0; k < remainingKeys.size(); k++) {
								int value = (Integer) scoresByStation.get(remainingKeyList.get(k));
								if (value > worstScore) {
									worstScore = value;
									worstKey = (String) remainingKeyList.get(k);
								}
							}
							// The newcomer was the one dropped, so no route is built for it and
							// the other stations keep theirs.
							if (evictedKey.equals(String.valueOf(boardPoint.getId()) + ","
									+ PointType.keyOf(boardPoint.getType()))) {
								continue;
							}
							// The routes already collected for the dropped station go with it.
							routesByStation.remove(evictedKey);
						}
						RouteSearchResult result = new RouteSearchResult();
						result.setMileage(0);
						result.setFare(0);
						result.setStartPoint(boardPoint);
						String firstAlightName = ((StationRecord) stationRecords.get(firstAlightStationId)).getName();
						double firstAlightLatitude = ((Station) lineStops.get(firstAlightIndex)).getLatitude();
						double firstAlightLongitude = ((Station) lineStops.get(firstAlightIndex)).getLongitude();
						MapPoint firstAlightPoint = new MapPoint(firstAlightName, firstAlightLatitude,
								firstAlightLongitude, PointType.PointTypeBusstation, firstAlightStationId);
						String middleBoardName = ((StationRecord) stationRecords.get(middleBoardStationId)).getName();
						double middleBoardLatitude = ((Station) lineStops.get(middleBoardIndex)).getLatitude();
						double middleBoardLongitude = ((Station) lineStops.get(middleBoardIndex)).getLongitude();
						MapPoint middleBoardPoint = new MapPoint(middleBoardName, middleBoardLatitude,
								middleBoardLongitude, PointType.PointTypeBusstation, middleBoardStationId);
						String middleAlightName = ((StationRecord) stationRecords.get(middleAlightStationId)).getName();
						double middleAlightLatitude = ((Station) lineStops.get(middleAlightIndex)).getLatitude();
						double middleAlightLongitude = ((Station) lineStops.get(middleAlightIndex)).getLongitude();
						MapPoint middleAlightPoint = new MapPoint(middleAlightName, middleAlightLatitude,
								middleAlightLongitude, PointType.PointTypeBusstation, middleAlightStationId);
						String lastBoardName = ((StationRecord) stationRecords.get(lastBoardStationId)).getName();
						double lastBoardLatitude = ((Station) lineStops.get(lastBoardIndex)).getLatitude();
						double lastBoardLongitude = ((Station) lineStops.get(lastBoardIndex)).getLongitude();
						MapPoint lastBoardPoint = new MapPoint(lastBoardName, lastBoardLatitude, lastBoardLongitude,
								PointType.PointTypeBusstation, lastBoardStationId);
						String lastAlightName = ((StationRecord) stationRecords.get(lastAlightStationId)).getName();
						double lastAlightLatitude = ((Station) lineStops.get(lastAlightIndex)).getLatitude();
						double lastAlightLongitude = ((Station) lineStops.get(lastAlightIndex)).getLongitude();
						MapPoint lastAlightPoint = new MapPoint(lastAlightName, lastAlightLatitude,
								lastAlightLongitude, PointType.PointTypeBusstation, lastAlightStationId);
						result.setEndPoint(lastAlightPoint);
						result.setEndWalkDistance(lastAlightPoint.distanceTo(destination));
						// Sum of the walk to the first stop, the two transfer walks and the final
						// walk.
						result.setWalkDistance(origin.distanceTo(boardPoint) + firstAlightPoint.distanceTo(middleBoardPoint)
								+ middleAlightPoint.distanceTo(lastBoardPoint) + result.getEndWalkDistance());
						result.setStopCount(firstAlightIndex - firstBoardIndex + middleAlightIndex - middleBoardIndex
								+ lastAlightIndex - lastBoardIndex);
						List segments = new ArrayList();
						// sightseeing and night lines are not used
						String firstLineName = ((BusLine) busLines.get(firstLineIndex)).getName();
						// Each ride's name is checked only when the earlier ones passed. Whichever
						// check fails, the else branches below free the station's slot if no route
						// was kept for it yet.
						if (!firstLineName.contains("\u89c2\u5149") && !firstLineName.contains("\u591c\u7ebf")
								&& !firstLineName.contains("\u591c\u73ed") && !firstLineName.contains("\u591c\u95f4")) {
							String firstLineCode = ((BusLine) busLines.get(firstLineIndex)).getCode();
							StationInfo firstSegment = new StationInfo(firstLineCode, boardName, firstAlightName);
							firstSegment.setLineName(firstLineName);
							firstSegment.setBoardIndex(firstBoardIndex);
							firstSegment.setAlightIndex(firstAlightIndex);
							// Mileage adds up ride by ride from the stops' own mileage values, so
							// it covers only rides that pass the name check.
							result.setMileage(result.getMileage() + ((Station) lineStops.get(firstAlightIndex)).getMileage()
									- ((Station) lineStops.get(firstBoardIndex)).getMileage());
							firstSegment.setLineIndex(firstLineIndex);
							firstSegment.setWalkDistance(origin.distanceTo(boardPoint));
							segments.add(firstSegment);
							String middleLineName = ((BusLine) busLines.get(middleLineIndex)).getName();
							if (!middleLineName.contains("\u89c2\u5149") && !middleLineName.contains("\u591c\u7ebf")
									&& !middleLineName.contains("\u591c\u73ed")
									&& !middleLineName.contains("\u591c\u95f4")) {
								String middleLineCode = ((BusLine) busLines.get(middleLineIndex)).getCode();
								StationInfo middleSegment = new StationInfo(middleLineCode, middleBoardName,
										middleAlightName);
								middleSegment.setLineName(middleLineName);
								middleSegment.setBoardIndex(middleBoardIndex);
								middleSegment.setAlightIndex(middleAlightIndex);
								result.setMileage(result.getMileage()
										+ ((Station) lineStops.get(middleAlightIndex)).getMileage()
										- ((Station) lineStops.get(middleBoardIndex)).getMileage());
								middleSegment.setLineIndex(middleLineIndex);
								middleSegment.setWalkDistance(middleBoardPoint.distanceTo(firstAlightPoint));
								segments.add(middleSegment);
								String lastLineName = ((BusLine) busLines.get(lastLineIndex)).getName();
								if (!lastLineName.contains("\u89c2\u5149") && !lastLineName.contains("\u591c\u7ebf")
										&& !lastLineName.contains("\u591c\u73ed")
										&& !lastLineName.contains("\u591c\u95f4")) {
									String lastLineCode = ((BusLine) busLines.get(lastLineIndex)).getCode();
									StationInfo lastSegment = new StationInfo(lastLineCode, lastBoardName,
											lastAlightName);
									lastSegment.setLineName(lastLineName);
									lastSegment.setBoardIndex(lastBoardIndex);
									lastSegment.setAlightIndex(lastAlightIndex);
									result.setMileage(result.getMileage()
											+ ((Station) lineStops.get(lastAlightIndex)).getMileage()
											- ((Station) lineStops.get(lastBoardIndex)).getMileage());
									lastSegment.setLineIndex(lastLineIndex);
									lastSegment.setWalkDistance(lastBoardPoint.distanceTo(middleAlightPoint));
									segments.add(lastSegment);
									result.setSegments(segments);
									// Three segments were added just above, so these gets are in
									// range.
									firstRide = (StationInfo) result.getSegments().get(0);
									secondRide = (StationInfo) result.getSegments().get(1);
									StationInfo thirdRide = (StationInfo) result.getSegments().get(2);
									result.setEndWalkDistance(lastAlightPoint.distanceTo(destination));
									// an airport line (type 3) must start or end at a terminal or airport
									if (((BusLine) busLines.get(firstRide.getLineIndex())).getType() == 3
											&& !firstRide.getFromName().contains("\u822a\u7ad9\u697c")
											&& !firstRide.getFromName().contains("\u673a\u573a")
											|| ((BusLine) busLines.get(secondRide.getLineIndex())).getType() == 3
											&& !secondRide.getToName().contains("\u822a\u7ad9\u697c")
											&& !secondRide.getToName().contains("\u673a\u573a")
											|| ((BusLine) busLines.get(thirdRide.getLineIndex())).getType() == 3
											&& !thirdRide.getToName().contains("\u822a\u7ad9\u697c")
											&& !thirdRide.getToName().contains("\u673a\u573a")) {
										// a boarding station without any kept route is dropped again
										if (scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
												+ PointType.keyOf(boardPoint.getType()))
												&& !routesByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
														+ PointType.keyOf(boardPoint.getType()))) {
											scoresByStation.remove(String.valueOf(boardPoint.getId()) + ","
													+ PointType.keyOf(boardPoint.getType()));
										}
									} else {
										result.setTitle(firstRide.getLineName());
										// The end walk is already part of the walk distance, so it
										// counts with 0.6 in total. Example: 10 stops, an 800 m
										// walk including a 200 m end walk, and 6000 mileage give
										// 500 + 1000 + 240 + 60 + 300 = 2100.
										result.setScore((int) (result.getStopCount() * 50 + 1000
												+ 0.3F * result.getEndWalkDistance() + 0.3F * result.getWalkDistance()
												+ 0.05F * result.getMileage()));
										List stationRoutes = new ArrayList();
										// Only a station that still holds one of the four slots
										// gets the route, and its routes collect in one list.
										if (scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
												+ PointType.keyOf(boardPoint.getType()))) {
											if (routesByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
													+ PointType.keyOf(boardPoint.getType()))) {
												stationRoutes = (List) routesByStation.get(String.valueOf(boardPoint
														.getId()) + "," + PointType.keyOf(boardPoint.getType()));
											}
											stationRoutes.add(result);
											routesByStation.put(String.valueOf(boardPoint.getId()) + ","
													+ PointType.keyOf(boardPoint.getType()), stationRoutes);
										}
									}
								} else if (scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
										+ PointType.keyOf(boardPoint.getType()))
										&& !routesByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
												+ PointType.keyOf(boardPoint.getType()))) {
									scoresByStation.remove(String.valueOf(boardPoint.getId()) + ","
											+ PointType.keyOf(boardPoint.getType()));
								}
							} else if (scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
									+ PointType.keyOf(boardPoint.getType()))
									&& !routesByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
											+ PointType.keyOf(boardPoint.getType()))) {
								scoresByStation.remove(String.valueOf(boardPoint.getId()) + ","
										+ PointType.keyOf(boardPoint.getType()));
							}
						} else if (scoresByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
								+ PointType.keyOf(boardPoint.getType()))
								&& !routesByStation.containsKey(String.valueOf(boardPoint.getId()) + ","
										+ PointType.keyOf(boardPoint.getType()))) {
							scoresByStation.remove(String.valueOf(boardPoint.getId()) + ","
									+ PointType.keyOf(boardPoint.getType()));
						}
					} else if (middleBoardIndex != middleAlightIndex) {
						Log.i("error", "========== Wrong!!!!! =========");
					}
				}
			}
		}
	}

}
