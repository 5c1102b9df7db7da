package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import edu.valtarix.ioptimize.data.AppStorage;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class RoutePlanner {
	private static SQLiteDatabase database = null;
	static ArrayList busLines = new ArrayList();
	static ArrayList stations = new ArrayList();
	static ArrayList edgeLinks = new ArrayList();
	static ArrayList nodes = new ArrayList();
	static ArrayList lineRanges = new ArrayList();
	static ArrayList mapEdges = new ArrayList();

	// Binary search of the transfer table for the entry that leads from line busLineS to line busLineT.
	private static int findTransInfoIndex(int busLineS, int busLineT)
	{
		int midIndex = 0;
		// Entries in mapEdges for line busLineS occupy the index range stored on its
		// StationRecord, sorted by second id, so the search only looks inside that block.
		int minIndex = ((StationRecord)stations.get(busLineS)).getFirstTransferIndex();
		int maxIndex = ((StationRecord)stations.get(busLineS)).getLastTransferIndex();
		// A negative last index means busLineS has no transfer entries. Index 0 is then returned
		// as it is, without any match.
		if (maxIndex < 0)
		{
			Log.i("Out of range", "maxIndex < 0, = " + maxIndex);
			return midIndex;
		}

		// On an exact match the loop breaks with midIndex on that entry. Otherwise it ends on a
		// neighbour of where busLineT would sit.
		while (minIndex <= maxIndex)
		{
			midIndex = minIndex + (maxIndex - minIndex) / 2;
			if (((TransferInfo)mapEdges.get(midIndex)).getSecondId() < busLineT)
				minIndex = midIndex + 1;
			else if (((TransferInfo)mapEdges.get(midIndex)).getSecondId() > busLineT)
				maxIndex = midIndex - 1;
			else
				break;
		}

		if (((TransferInfo)mapEdges.get(midIndex)).getFirstId() != busLineS)
		{
			Log.i("ERROR", "Wrong! subTransInfoWrong!");
		}

		// With no exact match, step forward through the entries that still belong to busLineS
		// toward the first one whose second id is at least busLineT.
		if (((TransferInfo)mapEdges.get(midIndex)).getSecondId() < busLineT)
		{
			while ((((TransferInfo)mapEdges.get(midIndex)).getSecondId() < busLineT) && (((TransferInfo)mapEdges.get(midIndex)).getFirstId() == busLineS) && (midIndex < mapEdges.size()))
			{
				midIndex++;
			}
			if ((((TransferInfo)mapEdges.get(midIndex)).getFirstId() != busLineS) || (midIndex >= mapEdges.size()))
			{
				Log.i("ERROR", "Wrong! subTransInfoWrong!");
			}

		}

		// If the search landed above busLineT, step back to the nearest entry below it that still
		// belongs to busLineS. That entry is returned when found.
		if (((TransferInfo)mapEdges.get(midIndex)).getSecondId() > busLineT)
		{
			while ((((TransferInfo)mapEdges.get(midIndex)).getSecondId() > busLineT) && (((TransferInfo)mapEdges.get(midIndex)).getFirstId() == busLineS) && (midIndex >= 0))
			{
				midIndex--;
			}
			if ((((TransferInfo)mapEdges.get(midIndex)).getFirstId() == busLineS) && (midIndex >= 0))
			{
				return midIndex;
			}
			Log.i("ERROR", "Wrong! subTransInfoWrong!");
		}

		return midIndex;
	}

	static String city = "beijing";

	public static void setCityName(String cityInput)
	{
		city = cityInput;
	}

	public static void closeDatabase()
	{
		if ((database != null) && (database.isOpen()))
			database.close();
	}

	private static Boolean loaded = Boolean.valueOf(false);
	static Boolean cacheReady = Boolean.valueOf(false);

	private static void openDatabase()
	{
		// Each city has its own file under AppStorage.dataPath. openOrCreateDatabase creates an
		// empty file when none exists.
		database = SQLiteDatabase.openOrCreateDatabase(AppStorage.dataPath + "/bus_stop_" + city + ".db", null);
	}

	private static String currentCity = "";
	private final int bufferSize = 10240;
	static ArrayList edges = new ArrayList();
	static ArrayList edges2 = new ArrayList(0);
	private String dataPath = "";

	// Great-circle distance in meters between two coordinates given in degrees.
	public static int distanceMeters(double latA, double lonA, double latB, double lonB)
	{
		// Points closer than 1e-6 degrees return 0. This also keeps acos from getting a cosine
		// rounded just above 1, which would give NaN.
		if ((Math.abs(latA - latB) < 0.000001D) && (Math.abs(lonA - lonB) < 0.000001D))
			return 0;
		// 0.017453293 is pi/180, turning degrees into radians.
		double latARad = 0.017453293D * latA;
		double latBRad = 0.017453293D * latB;
		double sinProduct = Math.sin(latARad) * Math.sin(latBRad);
		// Spherical law of cosines times a 6378.1 km radius, in meters. For example, 0.01 degrees
		// of latitude comes out at about 1113 m. The cast truncates.
		return (int)(Math.acos(Math.cos(latARad) * Math.cos(latBRad) * Math.cos(0.017453293D * lonB - 0.017453293D * lonA) + sinProduct)
				* 6378.1D * 1000.0D);
	}

	// Initial bearing in whole degrees (0-359) from the first coordinate to the second.
	public static int bearingDegrees(double fromLat, double fromLon, double toLat, double toLon)
	{
		if ((Math.abs(fromLat - toLat) < 0.000001D) && (Math.abs(fromLon - toLon) < 0.000001D))
			return 0;
		double fromLatRad = 0.017453293D * fromLat;
		double toLatRad = 0.017453293D * toLat;

		double deltaLon = 0.017453293D * toLon - 0.017453293D * fromLon;
		double y = Math.sin(deltaLon) * Math.cos(toLatRad);
		double x = Math.cos(fromLatRad) * Math.sin(toLatRad) - Math.sin(fromLatRad) * Math.cos(toLatRad) * Math.cos(deltaLon);
		double bearingRad = Math.atan2(y, x);
		// 57.29578 is 180/pi. atan2 gives -180..180 degrees, so adding 360 and taking mod 360 maps
		// the result to 0..359. For example, -90.4 truncates to -90 and becomes 270.
		return ((int)(bearingRad * 57.29578D) + 360) % 360;
	}

	/**
	 * Each output keeps one input's whole part and rebuilds a fraction from the other input. For
	 * first=2.25 and and=3.5 it gives [2.75, 3.5]. A negative first has a negative fraction, so
	 * sqrt gives NaN.
	 */
	private static List interpolatePair(float first, float and)
	{
		List interpolation = new ArrayList();
		int firstWhole = (int)first;
		int andWhole = (int)and;
		double x = 1.0D - Math.sqrt(first - firstWhole);
		interpolation.add(Float.valueOf((float)((double)(1.0F - (and - andWhole) * (and - andWhole)) + firstWhole)));
		interpolation.add(Float.valueOf((float)(andWhole + x)));
		return interpolation;
	}

	int currentLineId = 0;
	String currentLineName;
	int currentStopIndex = 0;
	int currentStopPos = 0;
	int currentLine = 0;
	int bestScore = 0;
	int scanIndex = 0;
	private int lowerBound = 0;
	int rideTime = 0;
	int endStation = 0;

	int stationCount = 0;
	int busCount = 0;
	int edgeCursor = 0;

	private int maxSearchRadius = 0;

	int legIndex = 0;
	StationInfo bestLeg;
	StationInfo currentLeg;

	int fromPointId = 0;
	int penaltyB = 0;
	int scanStart = 0;
	int entryPos = 0;
	int firstEnd = 0;
	int boardPos = 0;
	int alightPos = 0;

	private HashMap pendingRoutes;

	int candidateIndex = 0;
	int boardStopId = 0;
	int busNodeC = 0;
	int busNodeD = 0;
	int nextStopId = 0;
	int firstLineIndex = 0;
	int secondLineIndex = 0;

	private HashMap candidateScores;
	int cost = 0;
	int transferCost = 0;

	public static List getStationNames(int busLineID)
	{
		List stationNames = new ArrayList();

		// Nodes of each line are stored contiguously in line order. The last line has no following
		// line, so its stops run to the end of nodes.
		if ((busLineID == busLines.size() - 1) || (busLineID == busLines.size() - 1))
		{
			for (int i = ((BusLine)busLines.get(busLineID)).getFirstNodeIndex(); i < nodes.size(); i++)
			{
				stationNames.add(((StationRecord)stations.get(((Station)nodes.get(i)).getStationId())).getDisplayName());
			}

			return stationNames;
		}

		for (int i = ((BusLine)busLines.get(busLineID)).getFirstNodeIndex(); i < ((BusLine)busLines.get(busLineID + 1)).getFirstNodeIndex(); i++)
		{
			stationNames.add(((StationRecord)stations.get(((Station)nodes.get(i)).getStationId())).getDisplayName());
		}

		return stationNames;
	}

	static ArrayList mapNodes = new ArrayList();
	private RoutePlan planResult = null;

	int bestCost = 99999999;
	int worstCost = -99999999;
	int loopCount = 0;
	int visitCount = 0;

	List candidates = new ArrayList();
	List candidateLines = new ArrayList();
	List lineCodes = new ArrayList();
	List endCandidates = new ArrayList();
	int endNode = -1;
	List candidatePaths = new ArrayList();
	List busLegs = new ArrayList();
	List busLegs2 = new ArrayList();

	int lineRange = 0;
	int bestLeg1 = 0;
	int bestLeg2 = 0;
	int startNode = 0;
	List candidateRecords = new ArrayList();
	List boardAlts = new ArrayList();
	List alightAlts = new ArrayList();
	List distanceList = new ArrayList();
	List costList = new ArrayList();
	List destOnStops = new ArrayList();
	List boardCandidates = new ArrayList();
	List alightCandidates = new ArrayList();
	List matchedStart = new ArrayList();
	List candidateList = new ArrayList();
	List tempList = new ArrayList();

	private String transferPath;
	List pathIds = new ArrayList();
	List exitList = new ArrayList();
	List backwardLabels = new ArrayList();
	List bestSegments = new ArrayList();
	String pathString = null;
	String lineName = null;
	String lineDescription = null;
	String fromStationName = null;
	String toStationName = null;
	private final int maxStops = 25;

	private final int maxCandidates = 4;

	private final int transferPenalty = 500;

	private final int walkPenalty = 50;

	private final int minWait = 10;

	private final int busPenalty = 500;

	private final int subwayPenalty = 500;

	private final int sameLinePenalty = 200;

	private final int changePenalty = 200;
	private final float weightTime = 0.3F;
	private final float weightDistance = 0.3F;
	private final float weightTransfers = 0.05F;
	private final float weightStops = 0.01F;

	boolean forceBus = false;
	boolean endOnMetro = false;

	private final int pointTypeBus = 1;
	private final int pointTypeNone = 0;
	private final int pointTypeExit = 2;
	private final int pointTypeTransfer = 3;
	int destIndex = 0;
	int origIndex = 0;
	double baseDistance = 0.0D;
	int worstScore = 999999;
	String worstKey = "";
	int rank = 0;
	int tieBreak = 0;
	int pathIndex = 0;
	MapPoint startPoint = null;
	Context appContext;

	public RoutePlanner(Context appContext, String dataPath) {
		this.appContext = appContext;
		this.dataPath = dataPath;
	}

	public static MapPoint pointAt(int busLineIndex, int nodeIndex)
	{
		int stationId = ((Station)nodes.get(nodeIndex)).getStationId();
		String stationName = ((StationRecord)stations.get(stationId)).getName();
		double lat = ((StationRecord)stations.get(stationId)).getLat();
		double lon = ((StationRecord)stations.get(stationId)).getLon();
		// Station type 1 is shown as a bus station. Every other type is shown as a subway station.
		int nodeType = ((StationRecord)stations.get(stationId)).getType() == 1 ?
				PointType.fromIndex(PointType.PointTypeBusstation) :
					PointType.fromIndex(PointType.PointTypeSubwaystation);
		String lineName = ((BusLine)busLines.get(busLineIndex)).getTitle();
		MapPoint result = new MapPoint(stationName, lat, lon, nodeType, stationId);
		result.setLineTitle(lineName);
		return result;
	}

	// Finds the start point of the neighbouring line running the other way (outer/inner ring swapped).
	public static MapPoint findCounterpart(MapPoint nodeA)
	{
		MapPoint nodeB = null;
		// Only the lines at index +1 and then -1 are checked, so both directions of a line must be
		// stored next to each other. The method returns null when neither matches.
		if (nodeA.getLineName().contains("外环"))
		{
			String lineLookup = nodeA.getLineName().replace("外环", "内环");
			if (((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(lineLookup))) || ((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(lineLookup))))
				nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getStartPoint();
			else if (((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(lineLookup))) || ((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(lineLookup))))
				nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getStartPoint();
		}
		else if (nodeA.getLineName().contains("内环"))
		{
			String lineLookup = nodeA.getLineName().replace("内环", "外环");
			if (((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(lineLookup))) || ((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(lineLookup))))
				nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getStartPoint();
			else if (((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(lineLookup))) || ((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(lineLookup))))
				nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getStartPoint();
		}
		else if (((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(nodeA.getLineName()))) || ((nodeA.getLineIndex() + 1 < busLines.size()) && (((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getName().equals(nodeA.getLineName()))))
			nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() + 1)).getStartPoint();
		else if (((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(nodeA.getLineName()))) || ((nodeA.getLineIndex() - 1 >= 0) && (((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getName().equals(nodeA.getLineName()))))
			nodeB = ((BusLine)busLines.get(nodeA.getLineIndex() - 1)).getStartPoint();

		return nodeB;
	}

	public static List getPointsBetween(int busLineIndex, int fromIndex, int toIndex)
	{
		// Both ends are excluded. Equal or adjacent indices give an empty list, and a reversed
		// range gives null.
		if (fromIndex > toIndex)
			return null;

		List intermediate = new ArrayList();
		for (int i = fromIndex + 1; i < toIndex; i++)
		{
			int stationId = ((Station)nodes.get(i)).getStationId();
			String stationName = ((StationRecord)stations.get(stationId)).getName();
			double lat = ((StationRecord)stations.get(stationId)).getLat();
			double lon = ((StationRecord)stations.get(stationId)).getLon();
			int nodeType = ((StationRecord)stations.get(stationId)).getType() == 1 ?
					PointType.fromIndex(PointType.PointTypeBusstation) :
						PointType.fromIndex(PointType.PointTypeSubwaystation);
			MapPoint p = new MapPoint(stationName, lat, lon, nodeType, stationId);
			p.setLineTitle(((BusLine)busLines.get(busLineIndex)).getTitle());
			intermediate.add(p);
		}

		return intermediate;
	}

	// Builds transfer routes from every candidate start line to the end line and keeps them
	// only for the best-scored start stations.
	private void buildTransferRoutes(MapPoint startPoint, MapPoint endPoint)
	{
		// candidateScores and pendingRoutes must already be non-null. Nothing is built without
		// candidate lines or a known end node.
		if ((candidateLines.size() <= 0) || (endNode == -1))
		{
			return;
		}

		for (int j = 0; j < candidateLines.size(); j++)
		{
			currentLine = ((Integer)candidateLines.get(j)).intValue();
			endStation = endNode;

			// A start line equal to the end line needs no transfer entry and is skipped.
			if (currentLine != endStation)
			{
				pathIndex = findTransInfoIndex(currentLine, endStation);
				pathString = ((TransferInfo)mapEdges.get(pathIndex)).getPath();
				// The path is a '-' separated list of node indices, read in pairs of board and
				// alight nodes. The local pathIds below shadows this field with parsed Integers.
				pathIds = Arrays.asList(pathString.split("-"));
				List pathIds = new ArrayList();
				for (int i = 0; i < this.pathIds.size(); i++)
					pathIds.add(Integer.valueOf(Integer.parseInt((String)this.pathIds.get(i))));

				int firstTransferId = ((Integer)pathIds.get(0)).intValue();
				int secondTransferId = ((Integer)pathIds.get(pathIds.size() - 1)).intValue();

				String name = ((StationRecord)stations.get(currentLine)).getName();
				double lat = ((Station)nodes.get(firstTransferId)).getLat();
				double lon = ((Station)nodes.get(firstTransferId)).getLon();
				int type = PointType.fromIndex(PointType.PointTypeSubwaystation);
				MapPoint currentTransfer = new MapPoint(name, lat, lon, type, currentLine);
				currentTransfer.setRank(currentTransfer.distanceTo(startPoint));
				currentTransfer.setSequence(2);
				// At most maxCandidates (4) start stations are kept, keyed "name,type". Lower
				// scores are better. For example, sequence 2, rank 800 and baseDistance 4000 give
				// -1000 + 800 - 200 = -400.
				if (this.candidateScores.size() < maxCandidates) {
					if (!this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString())) {
						int score = (int)(-500 * currentTransfer.getSequence() +
								currentTransfer.getRank() -
								(this.baseDistance > 3000.0D ? (this.baseDistance - 3000.0D) / 5.0D : 0.0D));
						this.candidateScores.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString(),
								Integer.valueOf(score));
						// The 999999 sentinel makes the next full-map insertion rescan for the
						// worst entry.
						if (candidateScores.size() == maxCandidates)
							worstScore = 999999;
					}
				}
				else if (!this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString()))
				{
					int score = (int)(-500 * currentTransfer.getSequence() +
							currentTransfer.getRank() -
							(this.baseDistance > 3000.0D ? (this.baseDistance - 3000.0D) / 5.0D : 0.0D));
					// A score that is not strictly better than the current worst never enters the
					// map.
					if (score >= this.worstScore) {
						continue;
					}
					// The new key is added before eviction, so the map briefly holds five entries
					// and the new one can itself be evicted.
					this.candidateScores.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString(),
							Integer.valueOf(score));
					Set s = this.candidateScores.keySet();
					List key = new ArrayList(s);
					Object temp;
					if (this.worstScore == 999999)
					{
						this.worstScore = -999999;
						for (int i = 0; i < s.size(); i++) {
							int val = ((Integer)this.candidateScores.get(key.get(i))).intValue();
							if (val > this.worstScore) {
								this.worstScore = val;
								this.worstKey = ((String)key.get(i));
							}
						}
					}

					// Drop the worst-scored station and find the new worst one.
					temp = this.worstKey;
					this.candidateScores.remove(this.worstKey);
					s = this.candidateScores.keySet();
					key = new ArrayList(s);
					this.worstScore = -999999;
					for (int i = 0; i < s.size(); i++) {
						int val = ((Integer)this.candidateScores.get(key.get(i))).intValue();
						if (val > this.worstScore) {
							this.worstScore = val;
							this.worstKey = ((String)key.get(i));
						}
					}
					// If the evicted key is the station just added, no route is built for it.
					if (((String)temp).equals(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString()))
						continue;
					// Routes already collected for the evicted station are dropped with it.
					this.pendingRoutes.remove(temp);
				}

				RouteSearchResult result = new RouteSearchResult();
				result.setWalkTime(0);
				result.setTaxiCost(0);
				result.setStartPoint(currentTransfer);

				name = ((StationRecord)stations.get(endStation)).getName();
				lat = ((Station)nodes.get(secondTransferId)).getLat();
				lon = ((Station)nodes.get(secondTransferId)).getLon();
				type = PointType.fromIndex(PointType.PointTypeSubwaystation);
				MapPoint subResultEnd = new MapPoint(name, lat, lon, type, endStation);
				result.setEndPoint(subResultEnd);
				result.setDistance(subResultEnd.distanceTo(endPoint));
				int rankA = currentTransfer.distanceTo(startPoint);
				// Duration is the sum of the two end distances in meters: start to first transfer
				// and last transfer to destination.
				result.setDuration(result.getDistance() + rankA);

				List subResultRoutes = new ArrayList();
				int subResultTransfer = 0;
				for (int k = 0; k < pathIds.size()-1; k += 2)
				{
					int subLineIdA = ((Station)nodes.get(((Integer)pathIds.get(k)).intValue())).getBusLineId();
					int subLineIdB;
					// -1 marks the last leg, which adds no transfer walk.
					if (k + 2 < pathIds.size())
						subLineIdB = ((Station)nodes.get(((Integer)pathIds.get(k)).intValue())).getBusLineId();
					else {
						subLineIdB = -1;
					}
					int subIndexA = ((Station)nodes.get(((Integer)pathIds.get(k)).intValue())).getStationId();
					int subIndexB = ((Station)nodes.get(((Integer)pathIds.get(k + 1)).intValue())).getStationId();
					lineName = ((BusLine)busLines.get(subLineIdA)).getTitle();
					lineDescription = ((BusLine)busLines.get(subLineIdA)).getName();
					fromStationName = ((StationRecord)stations.get(subIndexA)).getName();
					toStationName = ((StationRecord)stations.get(subIndexB)).getName();
					StationInfo subResult = new StationInfo(lineName, fromStationName, toStationName);
					subResult.setCity(lineDescription);
					// Count and radius carry the board and alight node indices, and lastTime
					// carries the line index. They are read back below.
					subResult.setCount(((Integer)pathIds.get(k)).intValue());
					subResult.setRadius(((Integer)pathIds.get(k + 1)).intValue());
					// The time difference between the alight and board nodes accumulates over all
					// legs into taxiCost.
					result.setTaxiCost(result.getTaxiCost() + ((Station)nodes.get(subResult.getRadius())).getTime() - ((Station)nodes.get(subResult.getCount())).getTime());
					// The transfer count set later is the total number of stops ridden, alight
					// index minus board index.
					subResultTransfer += subResult.getRadius() - subResult.getCount();
					subResult.setLastTime(subLineIdA);
					if (k == 0)
					{
						// Only the first leg carries the walk distance from the start point.
						subResult.setFirstTime(rankA);
					}
					else
					{
						subResult.setFirstTime(0);
					}
					subResultRoutes.add(subResult);
					// Type-0 legs add 10 per stop and other legs add 50 per stop. A following leg
					// adds 200 if it is type 0 and 500 if it is type 1. For example, 3 stops on a
					// type-1 line followed by a type-0 line add 150 + 200 = 350.
					if (((BusLine)busLines.get(subResult.getLastTime())).getType() == pointTypeNone)
					{
						result.setWalkDistance(result.getWalkDistance() +
								(subResult.getRadius() - subResult.getCount()) * 10);
						if (subLineIdB != -1)
						{
							if (((BusLine)busLines.get(subLineIdB)).getType() == pointTypeNone)
							{
								result.setWalkDistance(result.getWalkDistance() + 200);
							} else if (((BusLine)busLines.get(subLineIdB)).getType() == pointTypeBus)
							{
								result.setWalkDistance(result.getWalkDistance() + 500);
							}
						}
					}
					else
					{
						result.setWalkTime(result.getWalkTime() +
								((Station)nodes.get(subResult.getRadius())).getTime() - ((Station)nodes.get(subResult.getCount())).getTime());
						result.setWalkDistance(result.getWalkDistance() +
								(subResult.getRadius() - subResult.getCount()) * 50);
						if (subLineIdB != -1)
						{
							if (((BusLine)busLines.get(subLineIdB)).getType() == pointTypeNone)
							{
								result.setWalkDistance(result.getWalkDistance() + 200);
							} else if (((BusLine)busLines.get(subLineIdB)).getType() == pointTypeBus)
							{
								result.setWalkDistance(result.getWalkDistance() + 500);
							}
						}
					}
				}

				result.setRoutes(subResultRoutes);
				result.setTransferCount(subResultTransfer);
				result.setMessage(((StationInfo)result.getRoutes().get(0)).getLineTitle());
				// walkDistance then becomes the ranking score: 0.3 x distance, 0.3 x duration,
				// 0.01 x taxiCost and 0.05 x walkTime.
				result.setWalkDistance((int)(result.getWalkDistance() +
						this.weightTime * result.getDistance() +
						this.weightDistance * result.getDuration() +
						this.weightStops * result.getTaxiCost() +
						this.weightTransfers * result.getWalkTime()));

				// Routes are stored only while their start station is still among the kept
				// candidates. They are grouped in a list per key.
				if (this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString()))
				{
					List list1 = new ArrayList();
					if (this.pendingRoutes.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString()))
					{
						list1 = (List)this.pendingRoutes.get(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString());
					}

					list1.add(result);
					this.pendingRoutes.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.fromIndex(currentTransfer.getType())).toString(), list1);
				}
			}
		}
	}
}
