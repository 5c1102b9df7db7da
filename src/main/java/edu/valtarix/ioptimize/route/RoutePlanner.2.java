package edu.valtarix.ioptimize.route;

import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.RouteSegment;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferCandidate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class RoutePlanner {
	static ArrayList busLines = new ArrayList();
	static ArrayList stations = new ArrayList();
	static ArrayList candidateIndices = new ArrayList();
	static ArrayList edgeLinks = new ArrayList();
	static ArrayList edges = new ArrayList();
	static ArrayList mapEdges = new ArrayList();
	static ArrayList nodes = new ArrayList();
	static ArrayList edges2 = new ArrayList(0);
	static ArrayList lineRanges = new ArrayList();
	int transferCost;

	int currentLineId;
	int currentStopIndex;
	private HashMap pendingRoutes;
	private HashMap candidateScores;
	int currentStopPos;
	int scanIndex;
	int rideTime;
	int stationCount;
	int busCount;
	int edgeCursor;
	int legIndex;

	List candidates;
	List lineCodes;
	List busLegs;
	List candidateRecords;
	List boardAlts;
	List alightAlts;
	List distanceList;
	List origOnStops;
	List destOnStops;
	List boardCandidates;
	List alightCandidates;
	List cacheList;

	double baseDistance;
	int worstScore;
	String worstKey;

	MapPoint startPoint;
	int origIndex;
	int destIndex;

	private void buildTransfers(MapPoint start, MapPoint end) {
		// The merge below moves its two cursors by comparing line ids, so both lists must end up
		// in ascending line-id order.
		Collections.sort(busLegs, new SequenceComparator(this));
		Collections.sort(candidateRecords, new SequenceComparator(this));

		int lastLineId = -1;
		// Keeps only the first record of each line id, so cacheList holds one destination stop per
		// line. This relies on the sort having made equal ids adjacent.
		for (int index = 0; index < candidateRecords.size(); index++) {
			if (lastLineId != ((Station) candidateRecords.get(index)).getLineId()) {
				lastLineId = ((Station) candidateRecords.get(index)).getLineId();
				cacheList.add((Station) candidateRecords.get(index));
			}
		}

		origIndex = 0;
		destIndex = 0;
		System.out.println("origLineStopsVector.size()=" + busLegs.size());
		System.out.println("destLineStopsOnlyBIDVector.size()=" + cacheList.size());

		while ((origIndex < busLegs.size()) && (destIndex < cacheList.size())) {
			// When both sides are at the same station, that origin stop is skipped, since riding
			// from a stop to itself gives no route.
			if (((Station) busLegs.get(origIndex)).getStationIndex() == ((Station) cacheList
					.get(destIndex)).getStationIndex())
				origIndex++;
			// On a shared line, only the origin cursor advances, so several origin stops on one
			// line can pair with the same destination stop.
			if ((origIndex < busLegs.size())
					&& (destIndex < cacheList.size())
					&& (((Station) busLegs.get(origIndex)).getLineId() == ((Station) cacheList
							.get(destIndex)).getLineId())) {
				((Station) busLegs.get(origIndex)).markUsed();

				destOnStops.add((Station) cacheList.get(destIndex));
				((Station) cacheList.get(destIndex)).markUsed();
				origIndex++;
			}
			if ((origIndex < busLegs.size())
					&& (destIndex < cacheList.size())
					&& (((Station) busLegs.get(origIndex)).getLineId() > ((Station) cacheList
							.get(destIndex)).getLineId()))
				destIndex++;
			if ((origIndex < busLegs.size())
					&& (destIndex < cacheList.size())
					&& (((Station) busLegs.get(origIndex)).getLineId() < ((Station) cacheList
							.get(destIndex)).getLineId()))
				origIndex++;
		}
		for (int index = 0; index < busLegs.size(); index++) {
			if (((Station) busLegs.get(index)).isTransfer()) {
				origOnStops.add((Station) busLegs.get(index));
			}
		}

		// Origin and destination stops are paired by list position, and the loop stops at the end
		// of the shorter list.
		for (int index = 0; (index < origOnStops.size()) && (destOnStops.size() != 0)
				&& (index != destOnStops.size()); index++) {
			int boardLineId = ((Station) origOnStops.get(index)).getLineId();
			int fromPos = ((Station) origOnStops.get(index)).getPosition();
			int toPos = ((Station) destOnStops.get(index)).getPosition();

			// Only pairs where the boarding stop comes before the alighting stop in nodes become
			// routes.
			if (fromPos < toPos) {
				int fromStationIndex = ((Station) origOnStops.get(index))
						.getStationIndex();
				String fromName = ((StationRecord) stations.get(fromStationIndex))
						.getName();
				double fromLat = ((Station) nodes.get(fromPos)).getLatitude();
				double fromLng = ((Station) nodes.get(fromPos)).getLongitude();
				MapPoint fromPoint = new MapPoint(fromName, fromLat, fromLng,
						PointType.toIndex(PointType.PointTypeBusstation),
						fromStationIndex);

				fromPoint.setSequence(1);
				fromPoint.setRank(fromPoint.distanceTo(start));

				// At most four boarding stops are kept, keyed by name and point type;
				// worstScore holds the highest score among them, 999999 meaning "not looked up yet".
				if (this.candidateScores.size() < 4) {
					if (!this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.fromIndex(fromPoint.getType()))) {
						// The sequence is always 1 here, so this is -500. A rank of 1200 gives a
						// score of 700.
						int tripCost = fromPoint.getSequence() * -500;
						int score = fromPoint.getRank() + tripCost;
						this.candidateScores.put(
								fromPoint.getName()
										+ ','
										+ PointType.fromIndex(fromPoint.getType()),
								Integer.valueOf(score));
						// When the fourth entry arrives, the sentinel is set so that the first
						// eviction works out the real worst score.
						if (this.candidateScores.size() == 4)
							this.worstScore = 999999;
					}
				} else if (!this.candidateScores.containsKey(fromPoint.getName()
						+ ','
						+ PointType.fromIndex(fromPoint.getType()))) {
					int tripCost = fromPoint.getSequence() * -500;
					int score = fromPoint.getRank() + tripCost;
					// A stop scoring no better than the worst kept one is dropped and builds no
					// route.
					if (score >= this.worstScore)
						continue;
					// The new entry goes in before the worst is evicted, so the map briefly holds
					// five entries.
					this.candidateScores.put(
							fromPoint.getName()
									+ ','
									+ PointType.fromIndex(fromPoint.getType()),
							Integer.valueOf(score));
					Set itemSet = this.candidateScores.keySet();
					List lKey = new ArrayList(itemSet);
					// When worstScore is still the sentinel, the new entry itself can be found to
					// be the worst.
					if (this.worstScore == 999999) {
						this.worstScore = -999999;
						for (int k = 0; k < itemSet.size(); k++) {
							int score1 = ((Integer) this.candidateScores.get(lKey
									.get(k))).intValue();
							if (score1 > this.worstScore) {
								this.worstScore = score1;
								this.worstKey = ((String) lKey.get(k));
							}
						}
					}
					String removedKey = this.worstKey;
					this.candidateScores.remove(this.worstKey);
					Set itemSet1 = this.candidateScores.keySet();
					List lKey1 = new ArrayList(itemSet1);
					// The worst score is worked out again over the four entries left after the
					// eviction.
					this.worstScore = -999999;
					for (int k = 0; k < itemSet1.size(); k++) {
						int score1 = ((Integer) this.candidateScores.get(lKey1
								.get(k))).intValue();
						if (score1 > this.worstScore) {
							this.worstScore = score1;
							this.worstKey = ((String) lKey1.get(k));
						}
					}
					// If the entry just added was the one evicted, no route is built for it.
					if (removedKey
							.equals(fromPoint.getName()
									+ ','
									+ PointType.fromIndex(fromPoint.getType())))
						continue;
					// The evicted stop's stored routes go with it, so pendingRoutes only has keys
					// that are in candidateScores.
					this.pendingRoutes.remove(removedKey);
				}

				RouteSearchResult result = new RouteSearchResult();
				result.setBusDistance(0);
				result.setTransferCount(0);
				result.setStartStop(fromPoint);
				int toStationIndex = ((Station) destOnStops.get(index))
						.getStationIndex();
				String toName = ((StationRecord) stations.get(toStationIndex))
						.getName();
				double toLat = ((Station) nodes.get(toPos)).getLatitude();
				double toLng = ((Station) nodes.get(toPos)).getLongitude();
				MapPoint toPoint = new MapPoint(toName, toLat, toLng,
						PointType.toIndex(PointType.PointTypeBusstation),
						toStationIndex);
				result.setEndStop(toPoint);
				result.setEndWalkDistance(end.distanceTo(toPoint));
				// transferCost holds the walk from the start to the boarding stop, and it is also
				// stored on the segment.
				transferCost = start.distanceTo(fromPoint);
				result.setWalkDistance(result.getEndWalkDistance() + transferCost);
				String lineName = ((BusLine) busLines.get(boardLineId)).getName();
				// sightseeing lines give no route; the stop is dropped unless it already has routes
				if (lineName.contains("\u89c2\u5149")) {
					if (this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.fromIndex(fromPoint.getType()))
							&& !this.pendingRoutes.containsKey(fromPoint.getName()
									+ ','
									+ PointType.fromIndex(fromPoint.getType()))) {
						this.candidateScores.remove(fromPoint.getName()
								+ ','
								+ PointType.fromIndex(fromPoint.getType()));
					}
				} else {
					String lineCode = ((BusLine) busLines.get(boardLineId)).getCode();
					RouteSegment segment = new RouteSegment(lineCode, fromName, toName);
					segment.setLineName(lineName);
					segment.setFromPosition(fromPos);
					segment.setToPosition(toPos);
					result.setBusDistance(((Station) nodes.get(toPos)).getMileage()
							- ((Station) nodes.get(fromPos)).getMileage());
					result.setTransferCount(0);
					segment.setLineId(boardLineId);
					segment.setWalkDistance(transferCost);
					List segments = new ArrayList();
					segments.add(segment);
					result.setSegments(segments);
					result.setTitle(segment.getLineName());
					result.setStopCount(toPos - fromPos);
					// transferCount is 0 here, so the end walk counts twice. With endWalk 200,
					// startWalk 300 and bus 4000, the cost is 60 + 150 + 200 = 410, truncated to
					// int.
					result.setCost((int) (result.getTransferCount() * 50
							+ 0.3F * result.getEndWalkDistance()
							+ 0.3F * result.getWalkDistance()
							+ 0.05F * result.getBusDistance()));
					List routes = new ArrayList();
					// Routes are kept only while the boarding stop is still one of the four
					// candidates.
					if (this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.fromIndex(fromPoint.getType()))) {
						if (this.pendingRoutes.containsKey(fromPoint.getName()
								+ ','
								+ PointType.fromIndex(fromPoint.getType()))) {
							routes = (List) this.pendingRoutes.get(fromPoint.getName()
									+ ','
									+ PointType.fromIndex(fromPoint.getType()));
						}
						routes.add(result);
						this.pendingRoutes.put(fromPoint.getName()
								+ ','
								+ PointType.fromIndex(fromPoint.getType()), routes);
					}
				}
			}
		}
	}

	/**
	 * Rides each unused origin stop forward and each unused destination stop backward along its
	 * line. Every stop within the detour limit adds a TransferCandidate for each of its edges2
	 * entries.
	 */
	private void collectCandidates(MapPoint start, MapPoint end) {
		int bIdx = 0;

		// A single scratch point is reused and overwritten for every stop examined.
		this.startPoint = new MapPoint();
		for (int index = 0; index < busLegs.size(); index++) {
			if (!((Station) busLegs.get(index)).isTransfer()) {
				currentLineId = ((Station) busLegs.get(index)).getLineId();
				currentStopIndex = ((Station) busLegs.get(index))
						.getStationIndex();
				currentStopPos = ((Station) busLegs.get(index)).getPosition();
				// This break ends the whole origin scan, not just this stop.
				if (currentStopPos == busLegs.size() - 1)
					break;
				scanIndex = currentStopPos;
				// rideTime keeps the starting position, so the absolute difference is the number
				// of stops ridden.
				rideTime = scanIndex;
				scanIndex++;
				do {
					// Stops of a line are contiguous in nodes, so a change of line id ends the
					// ride.
					if (((Station) nodes.get(scanIndex)).getLineId() != currentLineId)
						break;
					stationCount = ((Station) nodes.get(scanIndex))
							.getStationIndex();
					busCount = ((Station) nodes.get(scanIndex)).getPosition();
					edgeCursor = ((IntRange) lineRanges.get(stationCount))
							.getEnd();
					this.startPoint.update(
							"tempGetOffPoint",
							((StationRecord) stations.get(stationCount))
									.getLatitude(),
							((StationRecord) stations.get(stationCount))
									.getLongitude(),
							((StationRecord) stations.get(stationCount))
									.getStationType(), stationCount);
					// Detour limit: start-to-stop plus stop-to-end must be under 1.45 times
					// baseDistance. With baseDistance 2000, the limit is 2900.
					if (this.startPoint.distanceTo(start)
							+ this.startPoint.distanceTo(end) < baseDistance * 1.45) {
						while (((IndexedValue) edges2.get(edgeCursor)).getIndex() == stationCount) {
							legIndex = ((IndexedValue) edges2.get(edgeCursor))
									.getValue();
							TransferCandidate candidate = new TransferCandidate(
									currentStopPos,
									currentStopIndex,
									currentLineId,
									stationCount,
									legIndex,
									Math.abs(rideTime - scanIndex),
									busCount);
							// Stations of type 1 go to the main list, and all other types go to
							// the alternates.
							if (((StationRecord) stations.get(legIndex))
									.getStationType() == 1) {
								boardCandidates.add(candidate);
							} else {
								boardAlts.add(candidate);
							}
							edgeCursor++;
							// This guards against reading past the end of edges2 when the last
							// entries all match this station.
							if (edgeCursor >= edges2.size())
								break;
						}
					}

					scanIndex++;
				} while (scanIndex < nodes.size());
			}
		}

		Collections.sort(boardCandidates, new IndexComparator(this));
		while (bIdx < cacheList.size()) {
			if (!((Station) cacheList.get(bIdx)).isTransfer()) {
				currentLineId = ((Station) cacheList.get(bIdx)).getLineId();
				currentStopIndex = ((Station) cacheList.get(bIdx))
						.getStationIndex();
				currentStopPos = ((Station) cacheList.get(bIdx)).getPosition();
				scanIndex = currentStopPos;
				// A stop at position 0 has nothing before it, and this break ends the whole
				// destination scan.
				if (currentStopPos == 0)
					break;
				rideTime = scanIndex;
				scanIndex--;
				do {
					if (((Station) nodes.get(scanIndex)).getLineId() != currentLineId)
						break;
					stationCount = ((Station) nodes.get(scanIndex))
							.getStationIndex();
					busCount = ((Station) nodes.get(scanIndex)).getPosition();
					edgeCursor = ((IntRange) lineRanges.get(stationCount))
							.getEnd();
					this.startPoint.update(
							"tempGetOffPoint",
							((StationRecord) stations.get(stationCount))
									.getLatitude(),
							((StationRecord) stations.get(stationCount))
									.getLongitude(),
							((StationRecord) stations.get(stationCount))
									.getStationType(), stationCount);
					if (this.startPoint.distanceTo(start)
							+ this.startPoint.distanceTo(end) < baseDistance * 1.45) {
						while (((IndexedValue) edges2.get(edgeCursor)).getIndex() == stationCount) {
							legIndex = ((IndexedValue) edges2.get(edgeCursor))
									.getValue();
							TransferCandidate candidate = new TransferCandidate(
									currentStopPos,
									currentStopIndex,
									currentLineId,
									stationCount,
									legIndex,
									Math.abs(rideTime - scanIndex),
									busCount);
							if (((StationRecord) stations.get(legIndex))
									.getStationType() == 1) {
								alightCandidates.add(candidate);
							} else {
								alightAlts.add(candidate);
							}
							edgeCursor++;
							if (edgeCursor >= edges2.size())
								break;
						}
					}

					scanIndex--;
				} while (scanIndex >= 0);
			}

			bIdx++;
		}

		Collections.sort(alightCandidates, new TripComparator(this));
	}
}
