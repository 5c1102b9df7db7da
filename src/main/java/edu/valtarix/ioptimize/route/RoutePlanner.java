/*
 * Plans bus and subway routes between two map points over static network tables, and searches a
 * per-city SQLite file for stop and place names. planRoute finds bus stops and subway stations
 * near both ends by binary search on latitude-sorted id lists. It then runs route builders that
 * share one ranking: candidateScores holds up to four boarding stations under a "name,type" key,
 * and pendingRoutes files their routes under the same key. The two-transfer builders run only when
 * nothing was ranked, and finalizePlans turns the survivors into planResult. loadCityDatabase
 * switches city and starts an OfflineDataLoader thread; the static tables are shared by all
 * instances.
 */
package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import edu.valtarix.ioptimize.data.AppStorage;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.IndexedValue;
import edu.valtarix.ioptimize.data.IntRange;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.RouteSearchResult;
import edu.valtarix.ioptimize.data.RouteSegment;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationInfo;
import edu.valtarix.ioptimize.data.StationRecord;
import edu.valtarix.ioptimize.data.TransferCandidate;
import edu.valtarix.ioptimize.data.TransferInfo;
import edu.valtarix.ioptimize.ui2.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RoutePlanner {
	/**
	 * Static, so one handle serves every instance and the static helpers. openDatabase and
	 * loadCityDatabase set it, while closeDatabase, loadCityDatabase and searchPlacesByName close
	 * it, which is why both search methods reopen it when it is null or closed.
	 */
	private static SQLiteDatabase database = null;
	/**
	 * Indexed by line index. getSequence() of a line is the index in nodes of its first stop, and
	 * its stops run up to the next line's getSequence(), or to the end of nodes for the last line;
	 * getStationNames, findMatches and collectRoutes all read a line's stops that way.
	 */
	static ArrayList<BusLine> busLines = new ArrayList<>();
	/**
	 * Indexed by station id. Besides name and coordinates a record gives getStationType() (1 is
	 * read as a bus stop), getLineIds(), getTransferLines() as indices into nodes, and
	 * getStartIndex()/getEndIndex() bounding its rows in mapEdges. setIndex() is overwritten with
	 * a distance in metres right before each sort with StopIdComparator.
	 */
	static ArrayList<StationRecord> stations = new ArrayList<>();
	/**
	 * Station ids that planRoute2, planTransferRoutes and buildTransferPlans measure and re-sort
	 * in place, so the order left behind is that of the last sort, by distance to whichever point
	 * was measured last.
	 */
	static ArrayList<Integer> candidateIndices = new ArrayList<>();
	/**
	 * Raw list of Integer station ids. The binary searches in planRoute need it in ascending
	 * latitude of the referenced stations; otherwise the band scans start in the wrong place and
	 * miss nearby stops.
	 */
	static ArrayList busStationsByLatitude = new ArrayList();
	/**
	 * One entry per stop of a line, lines stored back to back. getPosition() of an entry is used
	 * as its own index in nodes, getLineId() as its line, getStationId() as its station, and the
	 * difference of getPriority() between two stops of one line as the length of a ride.
	 */
	static ArrayList<Station> nodes = new ArrayList<>();
	/**
	 * Indexed by station id; getEnd() is the first edges2 row of that station, and its rows
	 * continue while getIndex() equals the station id.
	 */
	static ArrayList<IntRange> lineRanges = new ArrayList<>();
	/**
	 * findTransInfoIndex needs the rows grouped by getFromNid(), each group spanning its
	 * from-station's getStartIndex()..getEndIndex() and sorted by getToNid() inside the group.
	 * getSubTransferInfo() is a '-'-joined list of node indices read in pairs, boarding then
	 * alighting node of each ride.
	 */
	static ArrayList<TransferInfo> mapEdges = new ArrayList<>();

	// Binary search of the transfer table for the entry that leads from line busLineS to line busLineT.
	private static int findTransInfoIndex(int busLineS, int busLineT)
	{
		// Stays 0 when the range is empty, so an empty range returns row 0, which isTransInfoFor
		// rejects unless row 0 happens to be the wanted pair.
		int midIndex = 0;
		int minIndex = stations.get(busLineS).getStartIndex();
		int maxIndex = stations.get(busLineS).getEndIndex();
		// A negative getEndIndex() marks a from-station without rows; the search below is skipped
		// and only a log line is written.
		if (maxIndex < 0)
		{
			Log.i("Out of range", "maxIndex < 0, = " + maxIndex);
			return midIndex;
		}

		// Plain binary search on getToNid() inside the from-station's range. Example: rows 10..14
		// holding targets 2, 5, 7, 9, 12 and busLineT 9: mid 12 holds 7 so min becomes 13, mid 13
		// holds 9 and the loop stops there with midIndex 13.
		while (minIndex <= maxIndex)
		{
			midIndex = minIndex + (maxIndex - minIndex) / 2;
			if (mapEdges.get(midIndex).getToNid() < busLineT)
				minIndex = midIndex + 1;
			else if (mapEdges.get(midIndex).getToNid() > busLineT)
				maxIndex = midIndex - 1;
			else
				break;
		}

		// This check only logs; it leaves midIndex as it is.
		if (mapEdges.get(midIndex).getFromNid() != busLineS)
		{
			Log.i("ERROR", "Wrong! subTransInfoWrong!");
		}

		// When busLineT is absent the search can stop just below it; walking forward reaches the
		// first row of the group at or above it, or leaves the group or the table.
		if (mapEdges.get(midIndex).getToNid() < busLineT)
		{
			while ((midIndex < mapEdges.size()) && (mapEdges.get(midIndex).getToNid() < busLineT) && (mapEdges.get(midIndex).getFromNid() == busLineS))
			{
				midIndex++;
			}
			if ((midIndex >= mapEdges.size()) || (mapEdges.get(midIndex).getFromNid() != busLineS))
			{
				Log.i("ERROR", "Wrong! subTransInfoWrong!");
			}

		}

		// If the search landed above busLineT, step back to the nearest entry below it that still
		// belongs to busLineS. That entry is returned when found. Past either end of mapEdges the
		// index returned is mapEdges.size() or -1.
		if ((midIndex < mapEdges.size()) && (mapEdges.get(midIndex).getToNid() > busLineT))
		{
			while ((midIndex >= 0) && (mapEdges.get(midIndex).getToNid() > busLineT) && (mapEdges.get(midIndex).getFromNid() == busLineS))
			{
				midIndex--;
			}
			if ((midIndex >= 0) && (mapEdges.get(midIndex).getFromNid() == busLineS))
			{
				return midIndex;
			}
			Log.i("ERROR", "Wrong! subTransInfoWrong!");
		}

		// Here midIndex holds busLineT, lies past the group, or is one of the fallback positions,
		// which is why every caller that reads the row first tests it with isTransInfoFor.
		return midIndex;
	}

	// Whether index, as findTransInfoIndex gives it, is the entry from busLineS to busLineT: without
	// such an entry it is another entry's, or off either end of mapEdges.
	private static boolean isTransInfoFor(int index, int busLineS, int busLineT)
	{
		return (index >= 0) && (index < mapEdges.size()) && (mapEdges.get(index).getFromNid() == busLineS) && (mapEdges.get(index).getToNid() == busLineT);
	}

	/**
	 * Part of the database file name and of every table name in the search queries, and the switch
	 * for the line checks that planRoute runs only for this default city.
	 */
	static String city = "beijing";

	/**
	 * Only stores the name; loadCityDatabase compares it with currentCity and does the actual
	 * switch.
	 */
	public static void setCityName(String cityInput)
	{
		city = cityInput;
	}

	/**
	 * Does nothing when the handle is null or already closed, so it can be called at any point
	 * without a check.
	 */
	public static void closeDatabase()
	{
		if ((database != null) && (database.isOpen()))
			database.close();
	}

	/**
	 * Raised while loadCityDatabase works and lowered when it returns; after a city switch
	 * cacheReady is left true when the loader thread starts.
	 */
	private static Boolean loaded = Boolean.valueOf(false);
	static Boolean cacheReady = Boolean.valueOf(false);

	/**
	 * Opens the file that loadCityDatabase copied into AppStorage.dataPath; openOrCreateDatabase
	 * creates an empty database there if the file is missing.
	 */
	private static void openDatabase()
	{
		database = SQLiteDatabase.openOrCreateDatabase(AppStorage.dataPath + "/bus_stop_" + city + ".db", null);
	}

	/**
	 * City whose data was loaded last. It starts empty, so the first call with a non-empty city
	 * always takes the loading branch.
	 */
	private static String currentCity = "";
	/**
	 * Size in bytes of the buffer used when the raw database resource is copied to disk.
	 */
	private final int bufferSize = 10240;
	/**
	 * Same layout as busStationsByLatitude for the stations scanned as subway stations; the subway
	 * scans in planRoute also require ascending latitude.
	 */
	static ArrayList subwayStationsByLatitude = new ArrayList();
	/**
	 * Adjacency rows: getIndex() is a station id and getValue() a station linked to it; rows of
	 * one station are contiguous and reached through lineRanges.
	 */
	static ArrayList<IndexedValue> edges2 = new ArrayList<>(0);
	private String dataPath = "";

	// Great-circle distance in meters between two coordinates given in degrees.
	public static int distanceMeters(double latA, double lonA, double latB, double lonB)
	{
		// Points closer than 0.000001 degree on both axes count as the same spot and get 0 without
		// any trigonometry.
		if ((Math.abs(latA - latB) < 0.000001D) && (Math.abs(lonA - lonB) < 0.000001D))
			return 0;
		// 0.017453293 converts degrees to radians; the spherical law of cosines times a 6378.1 km
		// radius gives metres, truncated to int. Example: (39.90, 116.40) to (39.91, 116.40) is
		// 0.01 degree of latitude, about 0.000175 rad, which gives about 1113 m.
		double latARad = 0.017453293D * latA;
		double latBRad = 0.017453293D * latB;
		double sinProduct = Math.sin(latARad) * Math.sin(latBRad);
		return (int)(Math.acos(Math.cos(latARad) * Math.cos(latBRad) * Math.cos(0.017453293D * lonB - 0.017453293D * lonA) + sinProduct)
				* 6378.1D * 1000.0D);
	}

	// Initial bearing in whole degrees (0-359) from the first coordinate to the second.
	public static int bearingDegrees(double fromLat, double fromLon, double toLat, double toLon)
	{
		// Same coincidence test as distanceMeters; two equal points get bearing 0.
		if ((Math.abs(fromLat - toLat) < 0.000001D) && (Math.abs(fromLon - toLon) < 0.000001D))
			return 0;
		double fromLatRad = 0.017453293D * fromLat;
		double toLatRad = 0.017453293D * toLat;

		double deltaLon = 0.017453293D * toLon - 0.017453293D * fromLon;
		double y = Math.sin(deltaLon) * Math.cos(toLatRad);
		double x = Math.cos(fromLatRad) * Math.sin(toLatRad) - Math.sin(fromLatRad) * Math.cos(toLatRad) * Math.cos(deltaLon);
		// Standard initial-bearing formula; atan2 gives radians in -pi..pi and 57.29578 turns them
		// into degrees. Example: due east on the equator gives atan2(sin d, 0), that is 90.
		double bearingRad = Math.atan2(y, x);
		// The cast truncates toward zero before the shift, so -90 becomes 270, -0.7 becomes 0, and
		// 359.6 stays 359.
		return ((int)(bearingRad * 57.29578D) + 360) % 360;
	}

	/**
	 * Rebuilds a coordinate pair from swapped, reshaped fractional parts: the first result is
	 * whole(first) plus 1 minus frac(and) squared, the second is whole(and) plus 1 minus the
	 * square root of frac(first). Example: (39.25, 116.5) gives 39 + 0.75 = 39.75 and 116 + 0.5 =
	 * 116.5. Each database row in the two search methods passes through it before a MapPoint is
	 * built, so results carry float precision.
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

	/**
	 * Routes per boarding station under the key name + "," + PointType index. A route is filed
	 * only while its key also sits in candidateScores, and evicting a key from candidateScores
	 * removes it here too.
	 */
	private HashMap<String, List<RouteSearchResult>> pendingRoutes;

	int candidateIndex = 0;
	int boardStopId = 0;
	int secondBoardStopId = 0;
	int secondAlightStopId = 0;
	int nextStopId = 0;
	int firstLineIndex = 0;
	int secondLineIndex = 0;

	/**
	 * Score per boarding station, lower being better, under the same keys as pendingRoutes; the
	 * insert-and-evict steps of the builders keep it at four entries or fewer.
	 */
	private HashMap<String, Integer> candidateScores;
	int cost = 0;
	int transferCost = 0;

	/**
	 * Returns, despite the name, toPoint() of the station of each stop on line busLineID, in stop
	 * order, from the line's first node up to the next line's first node.
	 */
	public static List getStationNames(int busLineID)
	{
		List stationNames = new ArrayList();

		// The last line has no successor to bound it, so its stops run to the end of nodes.
		if ((busLineID == busLines.size() - 1) || (busLineID == busLines.size() - 1))
		{
			for (int i = busLines.get(busLineID).getSequence(); i < nodes.size(); i++)
			{
				stationNames.add(stations.get(nodes.get(i).getStationId()).toPoint());
			}

			return stationNames;
		}

		for (int i = busLines.get(busLineID).getSequence(); i < busLines.get(busLineID + 1).getSequence(); i++)
		{
			stationNames.add(stations.get(nodes.get(i).getStationId()).toPoint());
		}

		return stationNames;
	}

	static ArrayList mapNodes = new ArrayList();
	private RoutePlan planResult = null;

	int bestCost = 99999999;
	int worstCost = -99999999;
	int loopCount = 0;
	int visitCount = 0;

	/**
	 * Bus station ids within lowerBound of the start, sorted by distance in planRoute.
	 */
	List candidates = new ArrayList();
	/**
	 * At most two origin subway station ids chosen by planRoute, nearest first; several builders
	 * read entry 0 as the main origin station.
	 */
	List candidateLines = new ArrayList();
	/**
	 * Subway stations within maxSearchRadius of the start, sorted by distance before the choice
	 * into candidateLines.
	 */
	List lineCodes = new ArrayList();
	/**
	 * Bus station ids within lowerBound of the destination, sorted by distance.
	 */
	List endCandidates = new ArrayList();
	/**
	 * Nearest subway station to the destination, or -1 when none lies within maxSearchRadius; the
	 * builders branch on it.
	 */
	int endNode = -1;
	List candidatePaths = new ArrayList();
	/**
	 * Station entries for the stops of every line through the 25 nearest origin bus stations;
	 * buildTransfers sorts them and the merges read and flag them.
	 */
	List busLegs = new ArrayList();
	List busLegs2 = new ArrayList();

	int lineRange = 0;
	int bestLeg1 = 0;
	int bestLeg2 = 0;
	int startNode = 0;
	/**
	 * Station entries for the stops of every line through the 25 nearest destination bus stations.
	 */
	List candidateRecords = new ArrayList();
	/**
	 * Forward candidates from collectCandidates whose linked station is not a bus station;
	 * addBusTransfers reads them.
	 */
	List boardAlts = new ArrayList();
	/**
	 * Backward candidates from collectCandidates whose linked station is not a bus station;
	 * addSubwayTransfers reads them.
	 */
	List alightAlts = new ArrayList();
	/**
	 * Holds the line ids of the first chosen origin subway station, used only for the overlap test
	 * in planRoute.
	 */
	List distanceList = new ArrayList();
	List costList = new ArrayList();
	/**
	 * Destination records paired with origin records on the same line by buildTransfers.
	 */
	List destOnStops = new ArrayList();
	/**
	 * Forward candidates whose linked station is a bus station; collectRoutes merges them by
	 * getSubwaySite().
	 */
	List boardCandidates = new ArrayList();
	/**
	 * Backward candidates whose linked station is a bus station; collectRoutes keeps one per
	 * transfer station.
	 */
	List alightCandidates = new ArrayList();
	/**
	 * Boarding side of collectRoutes' matched pairs; entry i belongs with candidateList entry i.
	 */
	List matchedStart = new ArrayList();
	List candidateList = new ArrayList();
	/**
	 * Alighting candidates left after dropping repeats of one transfer station.
	 */
	List distinctAlightCandidates = new ArrayList();

	private String transferPath;
	List pathIds = new ArrayList();
	/**
	 * One slot per line with the cheapest first leg from the origin; filled by
	 * findTwoTransferRoutes and read again by planTransferRoutes.
	 */
	List<RouteSegment> exitList = new ArrayList();
	/**
	 * One slot per line with the cheapest last leg into the destination; filled by
	 * findTwoTransferRoutes and read again by buildTransferPlans.
	 */
	List backwardLabels = new ArrayList();
	/**
	 * One slot per line with the cheapest walk from one of the three subway stations nearest the
	 * origin, filled by planTransferRoutes.
	 */
	List<RouteSegment> bestSegments = new ArrayList();
	String pathString = null;
	String lineName = null;
	String lineDescription = null;
	String fromStationName = null;
	String toStationName = null;
	/**
	 * How many of the nearest bus stations at each end have their lines expanded into busLegs and
	 * candidateRecords.
	 */
	private final int maxStops = 25;

	/**
	 * Size of the boarding-station ranking shared by all builders; finalizePlans trims it to three
	 * when it is full.
	 */
	private final int maxCandidates = 4;

	private final int transferPenalty = 500;

	private final int walkPenalty = 50;

	private final int minWait = 10;

	private final int busPenalty = 500;

	private final int subwayPenalty = 500;

	private final int sameLinePenalty = 200;

	private final int changePenalty = 200;
	/**
	 * Multipliers of buildTransferRoutes' score: weightTime on distance, weightDistance on
	 * duration, weightStops on taxiCost and weightTransfers on walkTime; the other builders write
	 * the same 0.3, 0.3, 0.01 and 0.05 as literals.
	 */
	private final float weightTime = 0.3F;
	private final float weightDistance = 0.3F;
	private final float weightTransfers = 0.05F;
	private final float weightStops = 0.01F;

	/**
	 * Set by planRoute when a chosen origin subway station lies on one of the two named lines; it
	 * lets addBusTransfers run even with a nearby origin subway station.
	 */
	boolean forceBus = false;
	/**
	 * Set by planRoute when endNode lies on one of the two named lines; it lets addSubwayTransfers
	 * run even with a nearby destination subway station.
	 */
	boolean endOnMetro = false;

	/**
	 * Compared with getLineType() of the next ride in buildTransferRoutes: a change onto a type-0
	 * line adds 200 and onto a type-1 line adds 500, and a type-0 ride costs 10 per stop instead
	 * of 50.
	 */
	private final int pointTypeBus = 1;
	private final int pointTypeNone = 0;
	private final int pointTypeExit = 2;
	private final int pointTypeTransfer = 3;
	int destIndex = 0;
	int origIndex = 0;
	/**
	 * Straight distance in metres between the two points of the current planRoute call; it scales
	 * the search radii, the 1.45 ellipse and the subway bonus beyond 3 km.
	 */
	double baseDistance = 0.0D;
	/**
	 * Score of the worst held station. 999999 means the worst must be searched again before the
	 * next eviction; planRoute resets it for each call.
	 */
	int worstScore = 999999;
	String worstKey = "";
	int rank = 0;
	int tieBreak = 0;
	int pathIndex = 0;
	/**
	 * Scratch point reused by collectCandidates for each stop it tests.
	 */
	MapPoint startPoint = null;
	/**
	 * Needed only to show the diagnostic dialog in collectRoutes.
	 */
	Context appContext;

	public RoutePlanner(Context appContext, String dataPath) {
		this.appContext = appContext;
		this.dataPath = dataPath;
	}

	public static MapPoint pointAt(int busLineIndex, int nodeIndex)
	{
		// busLineIndex only sets the title, so callers pass the node's own line for the title to
		// match the stop.
		int stationId = ((Station)nodes.get(nodeIndex)).getStationId();
		String stationName = ((StationRecord)stations.get(stationId)).getName();
		double lat = stations.get(stationId).getLatitude();
		double lon = stations.get(stationId).getLongitude();
		// Station type 1 maps to a bus station point, any other type to a subway station point.
		int nodeType = stations.get(stationId).getStationType() == 1 ?
				PointType.toIndex(PointType.PointTypeBusstation) :
					PointType.toIndex(PointType.PointTypeSubwaystation);
		String lineName = busLines.get(busLineIndex).getLineUid();
		MapPoint result = new MapPoint(stationName, lat, lon, nodeType, stationId);
		result.setTitle(lineName);
		return result;
	}

	// Finds the start point of the neighbouring line running the other way (outer/inner ring swapped).
	public static MapPoint findCounterpart(MapPoint nodeA)
	{
		// getPriority() of the point is read as its line index and getAddress() as its line name;
		// only the lines right after and right before it are looked at, the next one first, and
		// null is returned when neither matches.
		MapPoint nodeB = null;
		// A ring line looks for a neighbour with the same name and the ring marker swapped; any
		// other line looks for a neighbour with exactly its own name.
		if (nodeA.getAddress().contains("外环"))
		{
			String lineLookup = nodeA.getAddress().replace("外环", "内环");
			if (((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(lineLookup))) || ((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(lineLookup))))
				nodeB = busLines.get(nodeA.getPriority() + 1).toPoint();
			else if (((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(lineLookup))) || ((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(lineLookup))))
				nodeB = busLines.get(nodeA.getPriority() - 1).toPoint();
		}
		else if (nodeA.getAddress().contains("内环"))
		{
			String lineLookup = nodeA.getAddress().replace("内环", "外环");
			if (((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(lineLookup))) || ((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(lineLookup))))
				nodeB = busLines.get(nodeA.getPriority() + 1).toPoint();
			else if (((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(lineLookup))) || ((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(lineLookup))))
				nodeB = busLines.get(nodeA.getPriority() - 1).toPoint();
		}
		else if (((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(nodeA.getAddress()))) || ((nodeA.getPriority() + 1 < busLines.size()) && (busLines.get(nodeA.getPriority() + 1).getLineName().equals(nodeA.getAddress()))))
			nodeB = busLines.get(nodeA.getPriority() + 1).toPoint();
		else if (((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(nodeA.getAddress()))) || ((nodeA.getPriority() - 1 >= 0) && (busLines.get(nodeA.getPriority() - 1).getLineName().equals(nodeA.getAddress()))))
			nodeB = busLines.get(nodeA.getPriority() - 1).toPoint();

		return nodeB;
	}

	public static List getPointsBetween(int busLineIndex, int fromIndex, int toIndex)
	{
		// Stops strictly between the two node indices are returned, so equal or neighbouring
		// indices give an empty list and a reversed pair gives null; points get the same title and
		// type mapping as pointAt.
		if (fromIndex > toIndex)
			return null;

		List intermediate = new ArrayList();
		for (int i = fromIndex + 1; i < toIndex; i++)
		{
			int stationId = ((Station)nodes.get(i)).getStationId();
			String stationName = ((StationRecord)stations.get(stationId)).getName();
			double lat = stations.get(stationId).getLatitude();
			double lon = stations.get(stationId).getLongitude();
			int nodeType = stations.get(stationId).getStationType() == 1 ?
					PointType.toIndex(PointType.PointTypeBusstation) :
						PointType.toIndex(PointType.PointTypeSubwaystation);
			MapPoint p = new MapPoint(stationName, lat, lon, nodeType, stationId);
			p.setTitle(busLines.get(busLineIndex).getLineUid());
			intermediate.add(p);
		}

		return intermediate;
	}

	// Builds transfer routes from every candidate start line to the end line and keeps them
	// only for the best-scored start stations.
	private void buildTransferRoutes(MapPoint startPoint, MapPoint endPoint)
	{
		// Needs at least one origin subway station and a destination subway station; both come
		// from planRoute's searches.
		if ((candidateLines.size() <= 0) || (endNode == -1))
		{
			return;
		}

		for (int j = 0; j < candidateLines.size(); j++)
		{
			// currentLine and endStation are station ids here, not line indices; the route is a
			// subway trip from this origin station to endNode.
			currentLine = ((Integer)candidateLines.get(j)).intValue();
			endStation = endNode;

			// An origin station equal to endNode has no trip to build.
			if (currentLine != endStation)
			{
				pathIndex = findTransInfoIndex(currentLine, endStation);
				// Without an entry from currentLine to endStation the index is another entry's or
				// off the table, and no route is built from this start station.
				if (!isTransInfoFor(pathIndex, currentLine, endStation))
					continue;
				pathString = mapEdges.get(pathIndex).getSubTransferInfo();
				// The row's text is split into node-index strings in the field; the loop below
				// turns them into Integers in a local list that shadows the field.
				pathIds = Arrays.asList(pathString.split("-"));
				List pathIds = new ArrayList();
				for (int i = 0; i < this.pathIds.size(); i++)
					pathIds.add(Integer.valueOf(Integer.parseInt((String)this.pathIds.get(i))));

				// First and last nodes of the trip give the coordinates of its boarding and
				// alighting points.
				int firstTransferId = ((Integer)pathIds.get(0)).intValue();
				int secondTransferId = ((Integer)pathIds.get(pathIds.size() - 1)).intValue();

				// The point takes the station's name and id but the first node's coordinates, so
				// it sits where the trip boards.
				String name = ((StationRecord)stations.get(currentLine)).getName();
				double lat = nodes.get(firstTransferId).getLatitude();
				double lon = nodes.get(firstTransferId).getLongitude();
				int type = PointType.toIndex(PointType.PointTypeSubwaystation);
				MapPoint currentTransfer = new MapPoint(name, lat, lon, type, currentLine);
				// Rank is the walk from the start in metres, and sequence 2 feeds the -500 per
				// sequence step of the score.
				currentTransfer.setRank(currentTransfer.distanceTo(startPoint));
				currentTransfer.setSequence(2);
				// Ranking shared by all builders, lower scores better. While fewer than four
				// stations are held a new key is simply added, and adding the fourth sets
				// worstScore to 999999, meaning the worst must be looked up. Once full, a new key
				// must beat worstScore; it is added as a fifth entry, the worst of the five is
				// removed, and worstScore/worstKey move to the worst of the remaining four.
				if (this.candidateScores.size() < maxCandidates) {
					if (!this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString())) {
						// Example: rank 800 with baseDistance 5000 gives -1000 + 800 - (5000 -
						// 3000) / 5 = -600, so trips over 3 km favour a subway start by one point
						// per 5 metres beyond 3 km.
						int score = (int)(-500 * currentTransfer.getSequence() +
								currentTransfer.getRank() -
								(this.baseDistance > 3000.0D ? (this.baseDistance - 3000.0D) / 5.0D : 0.0D));
						this.candidateScores.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString(),
								Integer.valueOf(score));
						if (candidateScores.size() == maxCandidates)
							worstScore = 999999;
					}
				}
				else if (!this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString()))
				{
					int score = (int)(-500 * currentTransfer.getSequence() +
							currentTransfer.getRank() -
							(this.baseDistance > 3000.0D ? (this.baseDistance - 3000.0D) / 5.0D : 0.0D));
					// A station no better than the current worst is dropped before its route is
					// built.
					if (score >= this.worstScore) {
						continue;
					}
					this.candidateScores.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString(),
							Integer.valueOf(score));
					Set s = this.candidateScores.keySet();
					List key = new ArrayList(s);
					String evictedKey;
					// The sentinel means the worst of the four is unknown, so it is searched among
					// all five entries, the new one included.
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
					evictedKey = this.worstKey;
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
					// The new station was itself the worst of five; it leaves again, nothing else
					// is lost and no route is built for it.
					if (evictedKey.equals(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString()))
						continue;
					// The evicted station's routes go with it, so pendingRoutes never keeps a key
					// that candidateScores has dropped.
					this.pendingRoutes.remove(evictedKey);
				}

				// taxiCost and walkTime start at 0 because the ride loop adds to them.
				RouteSearchResult result = new RouteSearchResult();
				result.setWalkTime(0);
				result.setTaxiCost(0);
				result.setStartPoint(currentTransfer);

				name = ((StationRecord)stations.get(endStation)).getName();
				lat = nodes.get(secondTransferId).getLatitude();
				lon = nodes.get(secondTransferId).getLongitude();
				type = PointType.toIndex(PointType.PointTypeSubwaystation);
				MapPoint subResultEnd = new MapPoint(name, lat, lon, type, endStation);
				result.setEndPoint(subResultEnd);
				// distance is the walk from the alighting point to the destination, and duration
				// adds the walk from the start to the boarding point, both in metres.
				result.setDistance(subResultEnd.distanceTo(endPoint));
				int rankA = currentTransfer.distanceTo(startPoint);
				result.setDuration(result.getDistance() + rankA);

				List subResultRoutes = new ArrayList();
				int subResultTransfer = 0;
				// Reads the path two node indices at a time, even positions boarding and odd
				// positions alighting; a trailing unpaired index is skipped by the k < size - 1
				// bound. Example: "12-15-40-44" gives rides 12 to 15 and 40 to 44.
				for (int k = 0; k < pathIds.size()-1; k += 2)
				{
					int subLineIdA = nodes.get(((Integer)pathIds.get(k)).intValue()).getLineId();
					int subLineIdB;
					// The line of the next ride's boarding node, or -1 after the last ride,
					// decides the change charge below.
					if (k + 2 < pathIds.size())
						subLineIdB = nodes.get(((Integer)pathIds.get(k + 2)).intValue()).getLineId();
					else {
						subLineIdB = -1;
					}
					int subIndexA = ((Station)nodes.get(((Integer)pathIds.get(k)).intValue())).getStationId();
					int subIndexB = ((Station)nodes.get(((Integer)pathIds.get(k + 1)).intValue())).getStationId();
					lineName = busLines.get(subLineIdA).getLineUid();
					lineDescription = busLines.get(subLineIdA).getLineName();
					fromStationName = ((StationRecord)stations.get(subIndexA)).getName();
					toStationName = ((StationRecord)stations.get(subIndexB)).getName();
					StationInfo subResult = new StationInfo(lineName, fromStationName, toStationName);
					subResult.setCity(lineDescription);
					// count holds the boarding node index, radius the alighting node index,
					// lastTime the line index and firstTime the walk to the first boarding point;
					// later code and finalizePlans read these fields with those meanings.
					subResult.setCount(((Integer)pathIds.get(k)).intValue());
					subResult.setRadius(((Integer)pathIds.get(k + 1)).intValue());
					// taxiCost sums the getPriority() difference of every ride, and
					// subResultTransfer sums the stops ridden.
					result.setTaxiCost(result.getTaxiCost() + nodes.get(subResult.getRadius()).getPriority() - nodes.get(subResult.getCount()).getPriority());
					subResultTransfer += subResult.getRadius() - subResult.getCount();
					subResult.setLastTime(subLineIdA);
					if (k == 0)
					{
						subResult.setFirstTime(rankA);
					}
					else
					{
						subResult.setFirstTime(0);
					}
					subResultRoutes.add(subResult);
					if (busLines.get(subResult.getLastTime()).getLineType() == pointTypeNone)
					{
						result.setWalkDistance(result.getWalkDistance() +
								(subResult.getRadius() - subResult.getCount()) * 10);
						if (subLineIdB != -1)
						{
							if (busLines.get(subLineIdB).getLineType() == pointTypeNone)
							{
								result.setWalkDistance(result.getWalkDistance() + 200);
							} else if (busLines.get(subLineIdB).getLineType() == pointTypeBus)
							{
								result.setWalkDistance(result.getWalkDistance() + 500);
							}
						}
					}
					else
					{
						result.setWalkTime(result.getWalkTime() +
								nodes.get(subResult.getRadius()).getPriority() - nodes.get(subResult.getCount()).getPriority());
						result.setWalkDistance(result.getWalkDistance() +
								(subResult.getRadius() - subResult.getCount()) * 50);
						if (subLineIdB != -1)
						{
							if (busLines.get(subLineIdB).getLineType() == pointTypeNone)
							{
								result.setWalkDistance(result.getWalkDistance() + 200);
							} else if (busLines.get(subLineIdB).getLineType() == pointTypeBus)
							{
								result.setWalkDistance(result.getWalkDistance() + 500);
							}
						}
					}
				}

				result.setRoutes(subResultRoutes);
				result.setTransferCount(subResultTransfer);
				// The message is the line name of the first ride; finalizePlans keeps one route
				// per run of equal messages.
				result.setMessage(((StationInfo)result.getRoutes().get(0)).getCity());
				// walkDistance becomes the final score, lower being better. Example: charges 300,
				// distance 400, duration 1200, taxiCost 20 and walkTime 0 give 300 + 120 + 360 +
				// 0.2, truncated to 780.
				result.setWalkDistance((int)(result.getWalkDistance() +
						this.weightTime * result.getDistance() +
						this.weightDistance * result.getDuration() +
						this.weightStops * result.getTaxiCost() +
						this.weightTransfers * result.getWalkTime()));

				// Filed only while the station holds a slot; a station ranked earlier keeps its
				// first score and collects further routes under the same key.
				if (this.candidateScores.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString()))
				{
					List list1 = new ArrayList();
					if (this.pendingRoutes.containsKey(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString()))
					{
						list1 = this.pendingRoutes.get(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString());
					}

					list1.add(result);
					this.pendingRoutes.put(new StringBuilder(String.valueOf(currentTransfer.getName())).append(",").append(PointType.toIndex(currentTransfer.getType())).toString(), list1);
				}
			}
		}
	}

	/**
	 * Origin records that report isTransfer() after the merge in buildTransfers.
	 */
	List origOnStops = new ArrayList();
	/**
	 * First destination record of each line, built by buildTransfers and scanned again by
	 * collectCandidates.
	 */
	List cacheList = new ArrayList();

	/**
	 * Builds single-ride bus routes: one line serving a stop near the start and a later stop near
	 * the destination.
	 */
	private void buildTransfers(MapPoint start, MapPoint end) {
		// The merge below compares getLineId() and steps the smaller side, so both lists need to
		// come out of these sorts in ascending line order.
		Collections.sort(busLegs, new SequenceComparator(this));
		Collections.sort(candidateRecords, new SequenceComparator(this));

		// Keeps the first destination record per line, which relies on the sort putting a line's
		// records next to each other.
		int lastLineId = -1;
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
			// A pair at the very same station is passed over by advancing the origin side.
			if (((Station) busLegs.get(origIndex)).getStationId() == ((Station) cacheList
					.get(destIndex)).getStationId())
				origIndex++;
			// Same line: both records are flagged and the destination record is queued; only the
			// origin side advances, so one destination record can pair with several origin records
			// of its line.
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
		// Gathers the origin records whose isTransfer() reports true, in sorted order; the loop
		// below pairs them with destOnStops by index.
		for (int index = 0; index < busLegs.size(); index++) {
			if (((Station) busLegs.get(index)).isTransfer()) {
				origOnStops.add((Station) busLegs.get(index));
			}
		}

		// Ends at the shorter of the two lists.
		for (int index = 0; (index < origOnStops.size()) && (destOnStops.size() != 0)
				&& (index != destOnStops.size()); index++) {
			int boardLineId = ((Station) origOnStops.get(index)).getLineId();
			int fromPos = ((Station) origOnStops.get(index)).getPosition();
			int toPos = ((Station) destOnStops.get(index)).getPosition();

			// Only forward rides are built: the boarding node must come before the alighting node
			// on the line.
			if (fromPos < toPos) {
				int fromStationIndex = ((Station) origOnStops.get(index))
						.getStationId();
				String fromName = ((StationRecord) stations.get(fromStationIndex))
						.getName();
				double fromLat = ((Station) nodes.get(fromPos)).getLatitude();
				double fromLng = ((Station) nodes.get(fromPos)).getLongitude();
				MapPoint fromPoint = new MapPoint(fromName, fromLat, fromLng,
						PointType.toIndex(PointType.PointTypeBusstation),
						fromStationIndex);

				// Sequence 1 puts the score at rank - 500, so a direct ride ranks 500 behind a
				// subway start (sequence 2) at the same walk and 500 ahead of a bus start with
				// sequence 0.
				fromPoint.setSequence(1);
				fromPoint.setRank(fromPoint.distanceTo(start));

				// At most four boarding stops are kept, keyed by name and point type;
				// worstScore holds the highest score among them, 999999 meaning "not looked up yet".
				if (this.candidateScores.size() < maxCandidates) {
					if (!this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.toIndex(fromPoint.getType()))) {
						int tripCost = fromPoint.getSequence() * -500;
						int score = fromPoint.getRank() + tripCost;
						this.candidateScores.put(
								fromPoint.getName()
										+ ','
										+ PointType.toIndex(fromPoint.getType()),
								Integer.valueOf(score));
						if (this.candidateScores.size() == maxCandidates)
							this.worstScore = 999999;
					}
				} else if (!this.candidateScores.containsKey(fromPoint.getName()
						+ ','
						+ PointType.toIndex(fromPoint.getType()))) {
					int tripCost = fromPoint.getSequence() * -500;
					int score = fromPoint.getRank() + tripCost;
					// A new stop no better than the current worst is skipped entirely.
					if (score >= this.worstScore)
						continue;
					this.candidateScores.put(
							fromPoint.getName()
									+ ','
									+ PointType.toIndex(fromPoint.getType()),
							Integer.valueOf(score));
					Set itemSet = this.candidateScores.keySet();
					List lKey = new ArrayList(itemSet);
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
					// Evicts the worst and recomputes the worst of the remaining four; when the
					// evicted key is the new stop itself nothing more is built.
					String removedKey = this.worstKey;
					this.candidateScores.remove(this.worstKey);
					Set itemSet1 = this.candidateScores.keySet();
					List lKey1 = new ArrayList(itemSet1);
					this.worstScore = -999999;
					for (int k = 0; k < itemSet1.size(); k++) {
						int score1 = ((Integer) this.candidateScores.get(lKey1
								.get(k))).intValue();
						if (score1 > this.worstScore) {
							this.worstScore = score1;
							this.worstKey = ((String) lKey1.get(k));
						}
					}
					if (removedKey
							.equals(fromPoint.getName()
									+ ','
									+ PointType.toIndex(fromPoint.getType())))
						continue;
					this.pendingRoutes.remove(removedKey);
				}

				RouteSearchResult result = new RouteSearchResult();
				result.setWalkTime(0);
				result.setTaxiCost(0);
				result.setStartPoint(fromPoint);
				int toStationIndex = ((Station) destOnStops.get(index))
						.getStationId();
				String toName = ((StationRecord) stations.get(toStationIndex))
						.getName();
				double toLat = ((Station) nodes.get(toPos)).getLatitude();
				double toLng = ((Station) nodes.get(toPos)).getLongitude();
				MapPoint toPoint = new MapPoint(toName, toLat, toLng,
						PointType.toIndex(PointType.PointTypeBusstation),
						toStationIndex);
				result.setEndPoint(toPoint);
				// distance is the walk from the alighting stop to the destination, and duration is
				// that walk plus the walk from the start to the boarding stop, both in metres.
				result.setDistance(end.distanceTo(toPoint));
				transferCost = start.distanceTo(fromPoint);
				result.setDuration(result.getDistance() + transferCost);
				String lineName = busLines.get(boardLineId).getLineName();
				// sightseeing lines give no route; the stop is dropped unless it already has routes
				if (lineName.contains("\u89c2\u5149")) {
					if (this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.toIndex(fromPoint.getType()))
							&& !this.pendingRoutes.containsKey(fromPoint.getName()
									+ ','
									+ PointType.toIndex(fromPoint.getType()))) {
						this.candidateScores.remove(fromPoint.getName()
								+ ','
								+ PointType.toIndex(fromPoint.getType()));
					}
				} else {
					String lineCode = busLines.get(boardLineId).getLineUid();
					StationInfo segment = new StationInfo(lineCode, fromName, toName);
					segment.setCity(lineName);
					segment.setCount(fromPos);
					segment.setRadius(toPos);
					// walkTime holds the ride length as the getPriority() difference of the two
					// nodes.
					result.setWalkTime(nodes.get(toPos).getPriority()
							- nodes.get(fromPos).getPriority());
					result.setTaxiCost(0);
					segment.setLastTime(boardLineId);
					segment.setFirstTime(transferCost);
					List segments = new ArrayList();
					segments.add(segment);
					result.setRoutes(segments);
					result.setMessage(segment.getCity());
					// transferCount holds the number of stops ridden.
					result.setTransferCount(toPos - fromPos);
					// Score with taxiCost fixed at 0. Example: distance 300, duration 900 and
					// walkTime 4000 give 90 + 270 + 200 = 560.
					result.setWalkDistance((int) (result.getTaxiCost() * 50
							+ 0.3F * result.getDistance()
							+ 0.3F * result.getDuration()
							+ 0.05F * result.getWalkTime()));
					List routes = new ArrayList();
					// Filed only if the stop kept its slot; all routes of one stop accumulate in
					// one list.
					if (this.candidateScores.containsKey(fromPoint.getName()
							+ ','
							+ PointType.toIndex(fromPoint.getType()))) {
						if (this.pendingRoutes.containsKey(fromPoint.getName()
								+ ','
								+ PointType.toIndex(fromPoint.getType()))) {
							routes = (List) this.pendingRoutes.get(fromPoint.getName()
									+ ','
									+ PointType.toIndex(fromPoint.getType()));
						}
						routes.add(result);
						this.pendingRoutes.put(fromPoint.getName()
								+ ','
								+ PointType.toIndex(fromPoint.getType()), routes);
					}
				}
			}
		}
	}

	/**
	 * Collects one-transfer candidates: stops reached by riding forward from origin records and
	 * backward into destination records, each joined with the stations linked to them in edges2.
	 */
	private void collectCandidates(MapPoint start, MapPoint end) {
		int bIdx = 0;

		// One scratch point, updated in place for each stop tested.
		this.startPoint = new MapPoint();
		for (int index = 0; index < busLegs.size(); index++) {
			// Records that report isTransfer() are left out of this scan.
			if (!((Station) busLegs.get(index)).isTransfer()) {
				currentLineId = ((Station) busLegs.get(index)).getLineId();
				currentStopIndex = ((Station) busLegs.get(index))
						.getStationId();
				currentStopPos = ((Station) busLegs.get(index)).getPosition();
				// The last node has nothing after it, so this stop is skipped.
				if (currentStopPos == nodes.size() - 1)
					continue;
				// rideTime keeps the boarding node index so each candidate records how many stops
				// it rode.
				scanIndex = currentStopPos;
				rideTime = scanIndex;
				scanIndex++;
				// Walks along the same line until the line changes or nodes ends.
				do {
					if (((Station) nodes.get(scanIndex)).getLineId() != currentLineId)
						break;
					stationCount = ((Station) nodes.get(scanIndex))
							.getStationId();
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
					// The stop must lie inside an ellipse around start and end: its two walks
					// together under 1.45 times the straight distance. Example: baseDistance 4000
					// admits stops whose walks sum below 5800 m.
					if (this.startPoint.distanceTo(start)
							+ this.startPoint.distanceTo(end) < baseDistance * 1.45) {
						// Reads this station's linked stations from its first edges2 row onward,
						// stopping at the end of edges2.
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
							// A linked bus station (type 1) feeds bus-bus routes in collectRoutes;
							// any other type feeds the bus-then-subway routes of addBusTransfers.
							if (((StationRecord) stations.get(legIndex))
									.getStationType() == 1) {
								boardCandidates.add(candidate);
							} else {
								boardAlts.add(candidate);
							}
							edgeCursor++;
							if (edgeCursor >= edges2.size())
								break;
						}
					}

					scanIndex++;
				} while (scanIndex < nodes.size());
			}
		}

		// Sorted for the merge in collectRoutes.
		Collections.sort(boardCandidates, new IndexComparator(this));
		// Destination side: the same scan, but from each destination record backward to earlier
		// stops of its line.
		while (bIdx < cacheList.size()) {
			if (!((Station) cacheList.get(bIdx)).isTransfer()) {
				currentLineId = ((Station) cacheList.get(bIdx)).getLineId();
				currentStopIndex = ((Station) cacheList.get(bIdx))
						.getStationId();
				currentStopPos = ((Station) cacheList.get(bIdx)).getPosition();
				scanIndex = currentStopPos;
				// A stop at position 0 has nothing before it, so this stop is skipped.
				if (currentStopPos == 0) {
					bIdx++;
					continue;
				}
				rideTime = scanIndex;
				scanIndex--;
				do {
					if (((Station) nodes.get(scanIndex)).getLineId() != currentLineId)
						break;
					stationCount = ((Station) nodes.get(scanIndex))
							.getStationId();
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
							// A linked bus station becomes an alighting candidate for bus-bus
							// routes; other types feed addSubwayTransfers.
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

		// Sorted so collectRoutes can drop repeats of a transfer station and merge with the
		// boarding list.
		Collections.sort(alightCandidates, new TripComparator(this));
	}

	/**
	 * Builds routes that ride a bus to a stop next to a subway station and then the subway to
	 * endNode.
	 */
	private void addBusTransfers(MapPoint fromPoint,MapPoint toPoint) {

		//终点附近有地铁站，且强制公交、起点附近无地铁站或起点离其地铁站超过1公里时，考虑先乘公交再换乘地铁
		if (endNode != -1 &&
				(forceBus || (candidateLines.size() == 0) || distanceMeters(fromPoint.getLatitude(), fromPoint.getLongitude(), stations.get(((Integer)candidateLines.get(0)).intValue()).getLatitude(), stations.get(((Integer)candidateLines.get(0)).intValue()).getLongitude()) > 1000)) {

			// Sorted so the dedup below, which keeps the first record of each run of one line,
			// sees a line's records together.
			Collections.sort(boardAlts, new SegmentStopComparator(this));

			//排序后按线路去重，每条线路只保留第一条记录
			List uniqueRecords = new ArrayList();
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

				// The record's linked station is where the subway part begins; the subway then
				// runs to endNode.
				int endStation = ((TransferCandidate)uniqueRecords.get(idx)).getSubwaySite();
				int newEndStation = endNode;
				// Line, boarding stop and alighting stop of the bus ride, the alighting stop being
				// the one next to the subway station.
				int lineIndex = ((TransferCandidate)uniqueRecords.get(idx)).getLineIndex();
				int fromNode = ((TransferCandidate)uniqueRecords.get(idx)).getEndpointNode();
				int fromStation = ((TransferCandidate)uniqueRecords.get(idx)).getEndpointSite() ;
				int toNode =  ((TransferCandidate)uniqueRecords.get(idx)).getTransferNode();

				int toStation = ((TransferCandidate)uniqueRecords.get(idx)).getTransferSite();


				String stationName = stations.get(fromStation).getName();
				MapPoint candidatePoint = new MapPoint(stationName, nodes.get(fromNode).getLatitude(),
						nodes.get(fromNode).getLongitude(), PointType.PointTypeBusstation, fromStation);
				candidatePoint.setRank(candidatePoint.distanceTo(fromPoint));
				// Sequence 0 makes the score equal to the walk from the start, the weakest of the
				// sequence bonuses.
				candidatePoint.setSequence(0);
				// Without an entry for this station pair no route is built from it, so its stop
				// is not scored either.
				pathIndex = findTransInfoIndex(endStation, newEndStation);
				if (!isTransInfoFor(pathIndex, endStation, newEndStation))
					continue;
				if (candidateScores.size()<maxCandidates) { 
					//候选不足4个时，新的候选点直接加入
					if(!(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()))))
					{
						int score = candidatePoint.getSequence()*-500 + candidatePoint.getRank();
						candidateScores.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()),score);
						if(candidateScores.size()==maxCandidates)worstScore = 999999;
					}					
				} else {
					//候选已满时，新的候选点评分优于最差者才替换最差者
					if(!(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()))))
					{       
						int score = candidatePoint.getSequence()*-500 + candidatePoint.getRank();
						// Not better than the current worst: skipped before any route is built.
						if(score >= worstScore) continue;
						candidateScores.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()),score);		
						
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
						if(evictedKey.equals(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()))) continue;
						pendingRoutes.remove(evictedKey); 
					}
				}
				
				// pathIndex still refers to the subway row checked above for this station pair.
				pathString = mapEdges.get(pathIndex).getSubTransferInfo();
				pathIds = Arrays.asList(pathString.split("-"));
				List stopIds =new ArrayList();
				for (int p = 0; p < pathIds.size(); p++) {
					stopIds.add(Integer.valueOf(Integer.parseInt((String)pathIds.get(p))));
				} 
				
				RouteSearchResult plan = new RouteSearchResult();
				plan.setWalkTime(0);
				plan.setTaxiCost(0);
				plan.setStartPoint(candidatePoint);			


				String stationName2 = stations.get(newEndStation).getName();		
				int lastStopIndex =((Integer)stopIds.get(stopIds.size()-1));
				MapPoint endNodePoint = new MapPoint(stationName2, nodes.get(lastStopIndex).getLatitude(),
						nodes.get(lastStopIndex).getLongitude(), PointType.PointTypeSubwaystation, newEndStation);
				plan.setEndPoint(endNodePoint);

				
				

				String stationName3 = stations.get(toStation).getName();
				
				MapPoint busPoint = new MapPoint(stationName3, nodes.get(toNode).getLatitude(), nodes.get(toNode).getLongitude(), PointType.PointTypeBusstation, toStation);



				


				String stationName4 = stations.get(endStation).getName();
				int firstStopIndex =((Integer)stopIds.get(0));
				MapPoint startStationPoint = new MapPoint(stationName4, nodes.get(firstStopIndex).getLatitude(),
						nodes.get(firstStopIndex).getLongitude(), PointType.PointTypeSubwaystation, endStation);
				// distance is the walk from the end subway point to toPoint, the destination
				// passed in.
				plan.setDistance(endNodePoint.distanceTo(toPoint));

				// duration adds the walk from the start to the bus stop and the walk from the bus
				// alighting stop to the subway station.
				plan.setDuration(plan.getDistance() + candidatePoint.getRank() + busPoint.distanceTo(startStationPoint));

				List legs =new ArrayList();
				String busLineName = busLines.get(lineIndex).getLineUid();
				String busLineDescription = busLines.get(lineIndex).getLineName();



				//观光线路和夜间线路不参与换乘方案
				if ((!busLineDescription.contains("观光")) && (!busLineDescription.contains("夜线")) && 
						(!busLineDescription.contains("夜班")) && (!busLineDescription.contains("夜间")))
				{
					StationInfo firstLeg = new  StationInfo(busLineName, stationName, stationName3);
					firstLeg.setCity(busLineDescription);
					firstLeg.setCount(fromNode);
					firstLeg.setRadius(toNode);
					// firstTime of the bus ride is the walk from the start to its boarding stop.
					firstLeg.setFirstTime(candidatePoint.getRank());
					plan.setWalkTime(plan.getWalkTime() + 
							nodes.get(firstLeg.getRadius()).getPriority() - 
							nodes.get(firstLeg.getCount()).getPriority());

					legs.add(firstLeg);
					plan.setWalkDistance(plan.getWalkDistance() + (toNode - fromNode)*50);
					// Counts stops: starts with the bus ride and adds each subway ride.
					int stopCount = toNode +0 - fromNode;
					//路径按上车点、下车点成对排列
					for (int k = 0; k < stopIds.size() - 1; k += 2) {
						int lineIdx = nodes.get(((Integer)stopIds.get(k)).intValue()).getLineId();
						int nextLineIdx;
						if (k + 2 < stopIds.size())
						{ nextLineIdx = nodes.get(((Integer)stopIds.get(k + 2)).intValue()).getLineId();
						} else {
							nextLineIdx = -1;
						} 
						int fromRecord = nodes.get(((Integer)stopIds.get(k)).intValue()).getStationId();
						int toRecord = nodes.get(((Integer)stopIds.get(k + 1)).intValue()).getStationId();
						lineName = busLines.get(lineIdx).getLineUid();
						lineDescription = busLines.get(lineIdx).getLineName();
						fromStationName = stations.get(fromRecord).getName();
						toStationName = stations.get(toRecord).getName();

						StationInfo leg = new StationInfo(lineName, fromStationName, toStationName);
						leg.setCity(lineDescription);
						leg.setCount(((Integer)stopIds.get(k)).intValue());
						leg.setRadius(((Integer)stopIds.get(k + 1)).intValue());


						plan.setTaxiCost(plan.getTaxiCost() + 
								nodes.get(leg.getRadius()).getPriority() - 
								nodes.get(leg.getCount()).getPriority());


						
						stopCount = leg.getRadius() + stopCount - leg.getCount();

						leg.setLastTime(lineIdx);
						if (k == 0) {
							// The first subway ride carries the walk from the bus alighting stop
							// to the subway station.
							leg.setFirstTime(busPoint.distanceTo(startStationPoint));
						} else {
							leg.setFirstTime(0);
						} 
						legs.add(leg);


						// Same charges as the other subway trips: 10 or 50 per stop by line type,
						// plus 200 or 500 for a change onto a type-0 or type-1 line.
						if (busLines.get(leg.getLastTime()).getLineType() == 0) {
							plan.setWalkDistance(plan.getWalkDistance() + (leg.getRadius() - leg.getCount()) * 10); 
							if (nextLineIdx != -1)
								if (busLines.get(nextLineIdx).getLineType() == 0)
								{ plan.setWalkDistance(plan.getWalkDistance() + 200);
								} else if (busLines.get(nextLineIdx).getLineType() == 1) {
									plan.setWalkDistance(plan.getWalkDistance() + 500);
								} 
						} else {
							plan.setWalkTime(plan.getWalkTime() + 
									nodes.get(leg.getRadius()).getPriority() - 
									nodes.get(leg.getCount()).getPriority());
							plan.setWalkDistance(plan.getWalkDistance() + (leg.getRadius() - leg.getCount()) * 50);
							if (nextLineIdx != -1)
								if (busLines.get(nextLineIdx).getLineType() == 0)
								{ plan.setWalkDistance(plan.getWalkDistance() + 200);
								} else if (busLines.get(nextLineIdx).getLineType() == 1) {
									plan.setWalkDistance(plan.getWalkDistance() + 500);
								} 
						} 		

					} 
					plan.setRoutes(legs);
					plan.setTransferCount(stopCount);
					plan.setMessage(((StationInfo)plan.getRoutes().get(0)).getCity());
					// Adds a fixed 200 before the weighted terms. Example: charges 700, distance
					// 500, duration 2000, walkTime 3000 and taxiCost 4000 give 700 + 200 + 150 +
					// 600 + 150 + 40 = 1840.
					plan.setWalkDistance((int)(plan.getWalkDistance() + 200 + 0.3F * plan.getDistance() + 0.3F * plan.getDuration() + 0.05F * plan.getWalkTime() + 0.01F * plan.getTaxiCost()));





					
					List pending = new ArrayList();
					// Filed only if the stop kept its slot in the ranking.
					if(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
					{
						if(pendingRoutes.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
						{
							pending = pendingRoutes.get(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()));
						}
						pending.add(plan);	
						
						pendingRoutes.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()), pending);
					} 

				} else {
					//没有任何方案的候选点不再保留
					if((candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))&&!(pendingRoutes.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()))))
					{
						candidateScores.remove(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()));
					}
				} 


			} 
		} 
	}

	/**
	 * Builds routes that ride the subway from an origin station to a station next to a bus stop,
	 * then the bus to a stop near the destination.
	 */
	private void addSubwayTransfers(MapPoint fromPoint, MapPoint toPoint)
	{
		//起点附近有地铁站，且 endOnMetro 为真、终点附近无地铁站或终点离其地铁站超过1公里时，考虑先乘地铁再换乘公交
		if ((candidateLines.size() > 0) && 
				((endOnMetro) || 
						(endNode == -1) || 
						(distanceMeters(toPoint.getLatitude(), toPoint.getLongitude(), stations.get(endNode).getLatitude(), 
								stations.get(endNode).getLongitude()) > 1000)))
		{
			// Deduplicated by line in the same way as addBusTransfers.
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
				// Pairs each origin subway station with each deduplicated bus record.
				int candidateLine = ((Integer)candidateLines.get(idx)).intValue();
				for (int recordIdx = 0; recordIdx < uniqueRecords.size(); recordIdx++)
				{
					// Skips a record whose final stop is this very station id.
					if (candidateLine == ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointSite())
					{
						continue;
					}

					int endStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getSubwaySite();

//地铁路径的起点不可能与终点相同
					if (candidateLine == endStation) continue;

					
					// Looks up the subway row for this station pair.
					pathIndex = findTransInfoIndex(candidateLine, endStation);
					// Without an entry for this station pair no route is built from it.
					if (!isTransInfoFor(pathIndex, candidateLine, endStation))
						continue;
					pathString = mapEdges.get(pathIndex).getSubTransferInfo();
					pathIds = Arrays.asList(pathString.split("-"));
					List stopIds =new ArrayList();
					
					for (int p = 0; p < pathIds.size(); p++) {
						stopIds.add(Integer.valueOf(Integer.parseInt((String)pathIds.get(p))));
					} 



						String stationName = stations.get(candidateLine).getName();
						MapPoint candidatePoint = new MapPoint(stationName, nodes.get(((Integer)stopIds.get(0)).intValue()).getLatitude(),
								nodes.get(((Integer)stopIds.get(0)).intValue()).getLongitude(), PointType.PointTypeSubwaystation, candidateLine);
						// Sequence 2 gives a 1000-point lead in the score.
						candidatePoint.setRank(candidatePoint.distanceTo(fromPoint));
						candidatePoint.setSequence(2);
					if (candidateScores.size()<maxCandidates) {
					//候选不足4个时，只更新已有候选点的评分
					if(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
					{
						int score = candidatePoint.getSequence()*-500 + candidatePoint.getRank();
						candidateScores.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()),score);
						if(candidateScores.size()==maxCandidates)worstScore = 999999;
					}					
					} else {
						//候选已满时，已有候选点评分优于最差者才替换最差者
					if(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
					{       
						int score = candidatePoint.getSequence()*-500 + candidatePoint.getRank();
						if(score >= worstScore) continue;
						candidateScores.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()),score);		
						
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
						if(evictedKey.equals(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()))) continue;
						pendingRoutes.remove(evictedKey); 
					

						}
				}						
						// From the destination-side record: the bus is boarded at the transfer
						// station and node and ridden to the endpoint station and node near the
						// destination.
						int exitStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getTransferSite();
						int toNode =  ((TransferCandidate)uniqueRecords.get(recordIdx)).getTransferNode();
						int lineIndex = ((TransferCandidate)uniqueRecords.get(recordIdx)).getLineIndex();
						int fromStation = ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointSite() ;
						int fromNode = ((TransferCandidate)uniqueRecords.get(recordIdx)).getEndpointNode();

						RouteSearchResult plan = new RouteSearchResult();
						plan.setWalkTime(0);
						plan.setTaxiCost(0);
						plan.setStartPoint(candidatePoint);


						String stationName2 = stations.get(fromStation).getName();		
						MapPoint busPoint = new MapPoint(stationName2, nodes.get(fromNode).getLatitude(),
								nodes.get(fromNode).getLongitude(), PointType.PointTypeBusstation, fromStation);
						plan.setEndPoint(busPoint);

						String stationName3 = stations.get(endStation).getName();
						MapPoint endNodePoint = new MapPoint(stationName3, nodes.get(((Integer)stopIds.get(stopIds.size()-1)).intValue()).getLatitude(),
								nodes.get(((Integer)stopIds.get(stopIds.size()-1)).intValue()).getLongitude(),  PointType.PointTypeSubwaystation, endStation);

						String stationName4 = stations.get(exitStation).getName();
						MapPoint toBusPoint = new MapPoint(stationName4, nodes.get(toNode).getLatitude(), nodes.get(toNode).getLongitude(), PointType.PointTypeBusstation, exitStation);


						// distance is the walk from the final bus stop to the destination;
						// duration also counts the walk from the start and the walk from the
						// subway exit to the bus stop.
						plan.setDistance(busPoint.distanceTo(toPoint));

						plan.setDuration(plan.getDistance() + candidatePoint.getRank() + endNodePoint.distanceTo(toBusPoint));

						List legs = new ArrayList();
						int stopCount =  0;
						//路径按上车点、下车点成对排列
						for (int k = 0; k < stopIds.size() - 1; k += 2) {
							int lineIdx = nodes.get(((Integer)stopIds.get(k)).intValue()).getLineId();
							int nextLineIdx;
							if (k + 2 < stopIds.size())
							{ nextLineIdx = nodes.get(((Integer)stopIds.get(k + 2)).intValue()).getLineId();
							} 
							else 
							{
								nextLineIdx = -1;
							}

							int fromRecord = nodes.get(((Integer)stopIds.get(k)).intValue()).getStationId();
							int toRecord = nodes.get(((Integer)stopIds.get(k + 1)).intValue()).getStationId();
							lineName = busLines.get(lineIdx).getLineUid();
							lineDescription = busLines.get(lineIdx).getLineName();
							fromStationName = stations.get(fromRecord).getName();
							toStationName = stations.get(toRecord).getName();

							StationInfo leg = new StationInfo(lineName, fromStationName, toStationName);
							leg.setCity(lineDescription);
							leg.setCount(((Integer)stopIds.get(k)).intValue());
							leg.setRadius(((Integer)stopIds.get(k + 1)).intValue());


							plan.setTaxiCost(plan.getTaxiCost() + 
									nodes.get(leg.getRadius()).getPriority() - 
									nodes.get(leg.getCount()).getPriority());


							
							stopCount = leg.getRadius() + stopCount - leg.getCount();

							leg.setLastTime(lineIdx);
							if (k == 0) {
								// The first subway ride carries the walk from the start to the
								// subway station.
								leg.setFirstTime(candidatePoint.getRank());
							} else {
								leg.setFirstTime(0);
							}
							legs.add(leg);
							if (busLines.get(leg.getLastTime()).getLineType() == 0) {
								plan.setWalkDistance(plan.getWalkDistance() + (leg.getRadius() - leg.getCount()) * 10); 
								if (nextLineIdx != -1)
									if (busLines.get(nextLineIdx).getLineType() == 0)
									{ plan.setWalkDistance(plan.getWalkDistance() + 200);
									} else if (busLines.get(nextLineIdx).getLineType() == 1) {
										plan.setWalkDistance(plan.getWalkDistance() + 500);
									} 
							} else {
								plan.setWalkTime(plan.getWalkTime() + 
										nodes.get(leg.getRadius()).getPriority() - 
										nodes.get(leg.getCount()).getPriority());
								plan.setWalkDistance(plan.getWalkDistance() + (leg.getRadius() - leg.getCount()) * 50);
								if (nextLineIdx != -1)
									if (busLines.get(nextLineIdx).getLineType() == 0)
									{ plan.setWalkDistance(plan.getWalkDistance() + 200);
									} else if (busLines.get(nextLineIdx).getLineType() == 1) {
										plan.setWalkDistance(plan.getWalkDistance() + 500);
									} 
							} 	
						} 


						String busLineName = busLines.get(lineIndex).getLineUid();
						String busLineDescription = busLines.get(lineIndex).getLineName();
						//观光线路和夜间线路不参与换乘方案
						if ((busLineDescription.contains("观光")) || (busLineDescription.contains("夜线")) || 
								(busLineDescription.contains("夜班")) || (busLineDescription.contains("夜间")))
						{

							//没有任何方案的候选点不再保留
							if ((candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))){
								if(!(pendingRoutes.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))){
									candidateScores.remove(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()));
								}
							}


						} else {

							// The bus ride runs from the transfer node (count) to the endpoint
							// node (radius), so it covers fromNode - toNode stops.
							StationInfo finalLeg = new  StationInfo(busLineName, stationName4, stationName2);
							finalLeg.setCity(busLineDescription);
							finalLeg.setCount(toNode);
							finalLeg.setRadius(fromNode);

							finalLeg.setFirstTime(endNodePoint.distanceTo(toBusPoint));

							plan.setWalkTime(plan.getWalkTime() + 
									nodes.get(finalLeg.getRadius()).getPriority() - 
									nodes.get(finalLeg.getCount()).getPriority());
							legs.add(finalLeg);
							plan.setWalkDistance(plan.getWalkDistance() + (fromNode - toNode)*50);

							plan.setRoutes(legs);
							// Subway stops plus bus stops.
							plan.setTransferCount(stopCount + fromNode - toNode);
							plan.setMessage(((StationInfo)plan.getRoutes().get(0)).getCity());
							// Adds a fixed 500, where bus-then-subway routes add 200, before the
							// weighted terms.
							plan.setWalkDistance((int)(plan.getWalkDistance() + 500 + 0.3F * plan.getDistance() + 0.3F * plan.getDuration() + 0.01F * plan.getTaxiCost() + 0.05F * plan.getWalkTime()));



							List pending = new ArrayList();
							if(candidateScores.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
							{
								if(pendingRoutes.containsKey(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType())))
								{
									pending = pendingRoutes.get(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()));
								}
									pending.add(plan);	

							pendingRoutes.put(candidatePoint.getName()+","+PointType.toIndex(candidatePoint.getType()), pending);
						} 
					}
				} 
			} 
		} 
	}

    int distance;
    int firstTime;
    int iBusLine;
    List pointList;
    List stopList;
    List transferList;
    List walkList;
    List pathParts;
    String subPath;
    String segmentLineUid;
    String segmentLineName;
    String segmentStartName;
    String segmentEndName;
    int endMatchIndex;

    // Plans a route: bus to the nearest subway station, subway transfers, then bus to the destination.
    private void planRoute2(MapPoint start, MapPoint end) {
        // Planning runs only with no candidates, endNode at -1 and at least one transfer entry.
        if (candidateLines.size() == 0 && endNode == -1 && mapEdges.size() > 0) {
            // A single pass; a continue inside it ends the method just like the return after it.
            for (int round = 0; round <= 0; round++) {
                // nearest subway station to the start
                int startNode = -1;
                int startDis = 9999999;
                // Picks the station in candidateIndices nearest to the start, writing each
                // distance into setIndex on the way.
                for (int k = 0; k < candidateIndices.size(); k++) {
                    distance = distanceMeters(start.getLatitude(), start.getLongitude(),
                            stations.get(candidateIndices.get(k).intValue()).getLatitude(),
                            stations.get(candidateIndices.get(k).intValue()).getLongitude());
                    if (distance < startDis) {
                        startDis = distance;
                        startNode = (Integer) candidateIndices.get(k);
                    }
                    stations.get(candidateIndices.get(k)).setIndex(distance);
                }
                List startList = new ArrayList<>();
                // A node's entries in edges2 start at lineRanges[node].getEnd() and are read while
                // their index equals the node. The scan stops at the end of the list.
                iBusLine = lineRanges.get(startNode).getEnd();
                while (((IndexedValue) edges2.get(iBusLine)).getIndex() == startNode) {
                    int stationIndex = ((IndexedValue) edges2.get(iBusLine)).getValue();
                    // Only linked bus stations count; their getTransferLines() entries are the
                    // stops of the lines passing there.
                    if (stations.get(stationIndex).getStationType() == 1) {
                        for (int k = 0; k < stations.get(stationIndex).getTransferLines().size(); k++) {
                            startList.add((Station) nodes.get(((Integer) stations.get(stationIndex)
                                    .getTransferLines().get(k)).intValue()));
                        }
                    }
                    iBusLine++;
                    if (iBusLine >= edges2.size()) {
                        break;
                    }
                }
                // Sorted like busLegs so the merge can step both lists by line id.
                Collections.sort(startList, new SequenceComparator(this));
                List matchedStart = new ArrayList<>();
                List matchedTransfer = new ArrayList<>();
                int startIdx = 0;
                // The merge pairs origin records with stops near the subway station on the same
                // line; records that report isTransfer() are skipped, and only the origin side
                // advances on a match.
                int listIdx = 0;
                // match start candidates with stops near the start subway station on the same line
                while (startIdx < busLegs.size() && listIdx < startList.size()) {
                    if (((Station) busLegs.get(startIdx)).isTransfer()) {
                        startIdx++;
                        continue;
                    }
                    if (((Station) busLegs.get(startIdx)).getStationId() == ((Station) startList.get(listIdx)).getStationId()) {
                        startIdx++;
                    }
                    if (startIdx < busLegs.size() && listIdx < startList.size() && ((Station) busLegs.get(startIdx)).getLineId() == ((Station) startList.get(listIdx)).getLineId()) {
                        matchedTransfer.add((Station) startList.get(listIdx));
                        matchedStart.add((Station) busLegs.get(startIdx));
                        startIdx++;
                    }
                    if (startIdx < busLegs.size() && listIdx < startList.size() && ((Station) busLegs.get(startIdx)).getLineId() > ((Station) startList.get(listIdx)).getLineId()) {
                        listIdx++;
                    }
                    if (startIdx < busLegs.size() && listIdx < startList.size() && ((Station) busLegs.get(startIdx)).getLineId() < ((Station) startList.get(listIdx)).getLineId()) {
                        startIdx++;
                    }
                }
                int diff = 999999;
                int index = -1;
                // Picks the pair with the shortest forward ride. Example: positions 120 to 126
                // beat 118 to 130, 6 stops against 12.
                for (int k = 0; k < matchedTransfer.size(); k++) {
                    if (((Station) matchedStart.get(k)).getPosition() < ((Station) matchedTransfer.get(k)).getPosition()
                            && diff > ((Station) matchedTransfer.get(k)).getPosition() - ((Station) matchedStart.get(k)).getPosition()) {
                        diff = ((Station) matchedTransfer.get(k)).getPosition() - ((Station) matchedStart.get(k)).getPosition();
                        index = k;
                    }
                }
                if (index != -1) {
                    int startStop = ((Station) matchedStart.get(index)).getStationId();
                    int startPos = ((Station) matchedStart.get(index)).getPosition();
                    int transferStop = ((Station) matchedTransfer.get(index)).getStationId();
                    int transferPos = ((Station) matchedTransfer.get(index)).getPosition();
                    int firstLine = ((Station) matchedTransfer.get(index)).getLineId();
                    // nearest subway station to the destination
                    int endNode = -1;
                    int endDis = 9999999;
                    // Same nearest-station search for the destination; it shadows the endNode
                    // field.
                    for (int k = 0; k < candidateIndices.size(); k++) {
                        distance = distanceMeters(end.getLatitude(), end.getLongitude(),
                                stations.get(candidateIndices.get(k).intValue()).getLatitude(),
                                stations.get(candidateIndices.get(k).intValue()).getLongitude());
                        if (distance < endDis) {
                            endDis = distance;
                            endNode = (Integer) candidateIndices.get(k);
                        }
                        stations.get(candidateIndices.get(k)).setIndex(distance);
                    }
                    List endList = new ArrayList<>();
                    iBusLine = lineRanges.get(endNode).getEnd();
                    while (((IndexedValue) edges2.get(iBusLine)).getIndex() == endNode) {
                        int stationIndex = ((IndexedValue) edges2.get(iBusLine)).getValue();
                        if (stations.get(stationIndex).getStationType() == 1) {
                            for (int k = 0; k < stations.get(stationIndex).getTransferLines().size(); k++) {
                                endList.add((Station) nodes.get(((Integer) stations.get(stationIndex)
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
                    endMatchIndex = 0;
                    // Mirror merge: stops near the destination subway station against destination
                    // records; on a match only the stop side advances.
                    candidateIndex = 0;
                    // match stops near the destination subway station with end candidates on the same line
                    while (endMatchIndex < endList.size() && candidateIndex < candidateRecords.size()) {
                        if (((Station) endList.get(endMatchIndex)).getStationId() == ((Station) candidateRecords.get(candidateIndex)).getStationId()) {
                            endMatchIndex++;
                        }
                        if (endMatchIndex < endList.size() && candidateIndex < candidateRecords.size() && ((Station) endList.get(endMatchIndex)).getLineId() == ((Station) candidateRecords.get(candidateIndex)).getLineId()) {
                            matchedEnd.add((Station) candidateRecords.get(candidateIndex));
                            matchedTransfer2.add((Station) endList.get(endMatchIndex));
                            endMatchIndex++;
                        }
                        if (endMatchIndex < endList.size() && candidateIndex < candidateRecords.size() && ((Station) endList.get(endMatchIndex)).getLineId() > ((Station) candidateRecords.get(candidateIndex)).getLineId()) {
                            candidateIndex++;
                        }
                        if (endMatchIndex < endList.size() && candidateIndex < candidateRecords.size() && ((Station) endList.get(endMatchIndex)).getLineId() < ((Station) candidateRecords.get(candidateIndex)).getLineId()) {
                            endMatchIndex++;
                        }
                    }
                    int diff2 = 999999;
                    int index2 = -1;
                    // Here the transfer stop must come before the destination stop on its line.
                    for (int k = 0; k < matchedEnd.size(); k++) {
                        if (((Station) matchedTransfer2.get(k)).getPosition() < ((Station) matchedEnd.get(k)).getPosition()
                                && diff2 > ((Station) matchedEnd.get(k)).getPosition() - ((Station) matchedTransfer2.get(k)).getPosition()) {
                            diff2 = ((Station) matchedEnd.get(k)).getPosition() - ((Station) matchedTransfer2.get(k)).getPosition();
                            index2 = k;
                        }
                    }
                    if (index2 != -1) {
                        int transferStop2 = ((Station) matchedTransfer2.get(index2)).getStationId();
                        int transferPos2 = ((Station) matchedTransfer2.get(index2)).getPosition();
                        int endStop = ((Station) matchedEnd.get(index2)).getStationId();
                        int endPos = ((Station) matchedEnd.get(index2)).getPosition();
                        int lastLine = ((Station) matchedEnd.get(index2)).getLineId();
                        // Equal subway stations leave no subway trip to ride.
                        if (startNode != endNode) {
                            String sName = stations.get(startStop).getName();
                            double sLat = nodes.get(startPos).getLatitude();
                            double sLon = nodes.get(startPos).getLongitude();
                            MapPoint startPoint = new MapPoint(sName, sLat, sLon,
                                    PointType.PointTypeBusstation, startStop);
                            startPoint.setRank(startPoint.distanceTo(start));
                            startPoint.setSequence(0);
                            // Adds the stop only while fewer than four are held and sets
                            // worstScore and worstKey to it directly, without the 999999 sentinel.
                            if (candidateScores.size() < maxCandidates
                                    && !candidateScores.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))) {
                                int rank = startPoint.getSequence() * -500 + startPoint.getRank();
                                candidateScores.put(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()), rank);
                                worstScore = rank;
                                worstKey = startPoint.getName() + "," + PointType.toIndex(startPoint.getType());
                            }
                            RouteSearchResult result = new RouteSearchResult();
                            result.setWalkTime(0);
                            result.setTaxiCost(0);
                            result.setStartPoint(startPoint);
                            String desName = stations.get(endStop).getName();
                            double desLat = nodes.get(endPos).getLatitude();
                            double desLon = nodes.get(endPos).getLongitude();
                            MapPoint endPoint = new MapPoint(desName, desLat, desLon,
                                    PointType.PointTypeBusstation, endStop);
                            result.setEndPoint(endPoint);
                            String transferSName = stations.get(transferStop).getName();
                            double transferSLat = nodes.get(transferPos).getLatitude();
                            double transferSLon = nodes.get(transferPos).getLongitude();
                            MapPoint sTransferPoint = new MapPoint(transferSName, transferSLat, transferSLon,
                                    PointType.PointTypeBusstation, transferStop);
                            String transferEName = stations.get(transferStop2).getName();
                            double transferELat = nodes.get(transferPos2).getLatitude();
                            double transferELon = nodes.get(transferPos2).getLongitude();
                            MapPoint eTransferPoint = new MapPoint(transferEName, transferELat, transferELon,
                                    PointType.PointTypeBusstation, transferStop2);
                            String sNameInt = stations.get(startNode).getName();
                            double sLatInt = stations.get(startNode).getLatitude();
                            double sLonInt = stations.get(startNode).getLongitude();
                            MapPoint sPointInt = new MapPoint(sNameInt, sLatInt, sLonInt,
                                    PointType.PointTypeSubwaystation, startNode);
                            String eNameInt = stations.get(endNode).getName();
                            double eLatInt = stations.get(endNode).getLatitude();
                            double eLonInt = stations.get(endNode).getLongitude();
                            MapPoint ePointInt = new MapPoint(eNameInt, eLatInt, eLonInt,
                                    PointType.PointTypeSubwaystation, endNode);
                            result.setDistance(endPoint.distanceTo(end));
                            firstTime = startPoint.distanceTo(start);
                            // duration sums the walk to the destination, the walk from the start,
                            // and the two walks between bus stops and subway stations.
                            result.setDuration(result.getDistance() + firstTime + sTransferPoint.distanceTo(sPointInt) + eTransferPoint.distanceTo(ePointInt));
                            List routes = new ArrayList<>();
                            String lineNumber = ((BusLine) busLines.get(firstLine)).getLineUid();
                            String lineName = ((BusLine) busLines.get(firstLine)).getLineName();
                            // sightseeing and night lines are skipped
                            if (!lineName.contains("观光") && !lineName.contains("夜线")
                                    && !lineName.contains("夜班") && !lineName.contains("夜间")) {
                                StationInfo subRoute = new StationInfo(lineNumber, sName, transferSName);
                                subRoute.setCity(lineName);
                                subRoute.setCount(startPos);
                                subRoute.setRadius(transferPos);
                                subRoute.setLastTime(firstLine);
                                result.setWalkTime(result.getWalkTime() + nodes.get(transferPos).getPriority()
                                        - nodes.get(startPos).getPriority());
                                int total = transferPos + 0 - startPos;
                                subRoute.setFirstTime(start.distanceTo(startPoint));
                                result.setDuration(result.getDuration() + subRoute.getFirstTime());
                                routes.add(subRoute);
                                result.setWalkDistance(result.getWalkDistance() + (transferPos - startPos) * 50);
                                // Subway trip from the start-side to the end-side station; its
                                // node pairs become rides below.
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
                                    int busIndex = nodes.get((Integer) pathId.get(k)).getLineId();
                                    int nextBusIndex;
                                    if (k + 2 < pathId.size()) {
                                        nextBusIndex = nodes.get((Integer) pathId.get(k + 2)).getLineId();
                                    } else {
                                        nextBusIndex = -1;
                                    }
                                    int fromStop = nodes.get((Integer) pathId.get(k)).getStationId();
                                    int toStop = nodes.get((Integer) pathId.get(k + 1)).getStationId();
                                    segmentLineUid = ((BusLine) busLines.get(busIndex)).getLineUid();
                                    segmentLineName = ((BusLine) busLines.get(busIndex)).getLineName();
                                    segmentStartName = stations.get(fromStop).getName();
                                    segmentEndName = stations.get(toStop).getName();
                                    StationInfo segment = new StationInfo(segmentLineUid, segmentStartName, segmentEndName);
                                    segment.setCity(segmentLineName);
                                    segment.setCount(((Integer) pathId.get(k)).intValue());
                                    segment.setRadius(((Integer) pathId.get(k + 1)).intValue());
                                    result.setTaxiCost(result.getTaxiCost() + nodes.get(segment.getRadius()).getPriority()
                                            - nodes.get(segment.getCount()).getPriority());
                                    total = segment.getRadius() + total - segment.getCount();
                                    segment.setLastTime(busIndex);
                                    if (k == 0) {
                                        segment.setFirstTime(sTransferPoint.distanceTo(sPointInt));
                                    } else {
                                        segment.setFirstTime(0);
                                    }
                                    routes.add(segment);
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
                                        result.setWalkTime(result.getWalkTime() + nodes.get(segment.getRadius()).getPriority()
                                                - nodes.get(segment.getCount()).getPriority());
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
                                    result.setWalkTime(result.getWalkTime() + nodes.get(endPos).getPriority()
                                            - nodes.get(transferPos2).getPriority());
                                    lastRoute.setFirstTime(ePointInt.distanceTo(eTransferPoint));
                                    result.setDuration(result.getDuration() + lastRoute.getFirstTime());
                                    routes.add(lastRoute);
                                    result.setWalkDistance(result.getWalkDistance() + (endPos - transferPos2) * 50);
                                    result.setRoutes(routes);
                                    result.setTransferCount(total + endPos - transferPos2);
                                    result.setMessage(((StationInfo) result.getRoutes().get(0)).getCity());
                                    // A fixed 200 + 500 for the two changes, then the weighted
                                    // terms.
                                    result.setWalkDistance((int) (result.getWalkDistance() + 200 + 500 + 0.3F * result.getDistance()
                                            + 0.3F * result.getDuration() + 0.05F * result.getWalkTime()
                                            + 0.01F * result.getTaxiCost()));
                                    List newCachedRoutes = new ArrayList<>();
                                    if (candidateScores.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))) {
                                        if (pendingRoutes.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))) {
                                            newCachedRoutes = pendingRoutes.get(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()));
                                        }
                                        newCachedRoutes.add(result);
                                        pendingRoutes.put(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()), newCachedRoutes);
                                    }
                                    // Route filed; the continue leaves the single pass.
                                    continue;
                                }
                                // The last line was skipped, so the stop is dropped if it has no
                                // route yet.
                                if (candidateScores.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))
                                        && !pendingRoutes.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))) {
                                    candidateScores.remove(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()));
                                }
                                continue;
                            }
                            if (candidateScores.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))
                                    && !pendingRoutes.containsKey(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()))) {
                                candidateScores.remove(startPoint.getName() + "," + PointType.toIndex(startPoint.getType()));
                            }
                        }
                    }
                }
            }
            return;
        }
    }

	int lastAlightStationId;
	int middleLineIndex;
	int lastLineIndex;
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
	List firstTransfers;
	List secondTransfers;
	List routeGroups;
	List routeCandidates;

	/*
	 * Routes with two transfers: for every line the cheapest leg from the origin
	 * and the cheapest leg into the destination are kept, then a line that joins
	 * both transfer stations becomes the middle ride. At most four boarding
	 * stations are kept, ranked by their score.
	 */
	private void findTwoTransferRoutes(MapPoint origin, MapPoint destination) {
		// exitList and backwardLabels are emptied and refilled here; planTransferRoutes and
		// buildTransferPlans read them afterwards, which is why planRoute calls this method before
		// them.
		exitList.clear();
		backwardLabels.clear();
		for (int lineIndex = 0; lineIndex < busLines.size(); lineIndex++) {
			// Each line starts with a placeholder leg whose ids are -1 forward and -2 backward;
			// later code reads those ids as "no leg reaches this line".
			RouteSegment emptyFirstLeg = new RouteSegment(-1, -1, -1, -1, -1);
			exitList.add(emptyFirstLeg);
			RouteSegment emptyLastLeg = new RouteSegment(-2, -2, -2, -2, -2);
			backwardLabels.add(emptyLastLeg);
		}
		for (int originIndex = 0; originIndex < busLegs.size(); originIndex++) {
			int boardIndex = ((Station) busLegs.get(originIndex)).getPosition();
			int lineIndex = ((Station) busLegs.get(originIndex)).getLineId();
			// Forward scan along the boarding record's line.
			for (int stopIndex = boardIndex + 1; stopIndex < nodes.size()
					&& nodes.get(stopIndex).getLineId() == lineIndex; stopIndex++) {
				int alightIndex = nodes.get(stopIndex).getPosition();
				int alightStationId = nodes.get(stopIndex).getStationId();
				MapPoint alightPoint = new MapPoint("noname",
						stations.get(alightStationId).getLatitude(),
						stations.get(alightStationId).getLongitude());
				int originDistance = alightPoint.distanceTo(origin);
				// Same 1.45 ellipse as collectCandidates.
				if (!(alightPoint.distanceTo(destination) + originDistance > 1.45 * baseDistance)) {
					this.transferStartIndex = lineRanges.get(alightStationId).getEnd();
					for (int linkIndex = this.transferStartIndex; linkIndex < edges2.size()
							&& edges2.get(linkIndex).getIndex() == alightStationId; linkIndex++) {
						int linkedStationId = edges2.get(linkIndex).getValue();
						RouteSegment leg = new RouteSegment(boardIndex, lineIndex, alightIndex, alightStationId,
								linkedStationId);
						int walkToBoard = distanceMeters(origin.getLatitude(), origin.getLongitude(),
								nodes.get(boardIndex).getLatitude(),
								nodes.get(boardIndex).getLongitude());
						// cost = 0.3 x (walk from the origin to the boarding stop + distance from
						// the alighting station to the linked station) + 50 per stop. Example: 400
						// m walk, 100 m link and 6 stops give 150 + 300 = 450.
						long cost = (long) ((distanceMeters(
								stations.get(alightStationId).getLatitude(),
								stations.get(alightStationId).getLongitude(),
								stations.get(linkedStationId).getLatitude(),
								stations.get(linkedStationId).getLongitude()) + walkToBoard)
								* 0.3F + (alightIndex - boardIndex) * 50);
						leg.setCost(cost);
						// The leg is offered to each line through the linked station, and a slot
						// is replaced whenever the new cost is lower than the one it holds; one
						// leg object can fill several slots.
						for (int k = 0; k < stations.get(linkedStationId).getLineIds()
								.size(); k++) {
							List lineIndices = stations.get(linkedStationId).getLineIds();
							if (cost < exitList.get((Integer) lineIndices.get(k)).getCost()) {
								exitList.set((Integer) lineIndices.get(k), leg);
							}
						}
					}
				}
			}
		}
		// 只考虑出发点和目的点的距离，没有考虑步行距离
		for (int destinationIndex = 0; destinationIndex < candidateRecords.size(); destinationIndex++) {
			int alightIndex = ((Station) candidateRecords.get(destinationIndex)).getPosition();
			int lineIndex = ((Station) candidateRecords.get(destinationIndex)).getLineId();
			// Backward scan along the destination record's line; it stops before node 0.
			for (int stopIndex = alightIndex - 1; stopIndex > 0
					&& nodes.get(stopIndex).getLineId() == lineIndex; stopIndex--) {
				int boardIndex = nodes.get(stopIndex).getPosition();
				int boardStationId = nodes.get(stopIndex).getStationId();
				MapPoint boardPoint = new MapPoint("noname",
						stations.get(boardStationId).getLatitude(),
						stations.get(boardStationId).getLongitude());
				int originDistance = boardPoint.distanceTo(origin);
				if (!(boardPoint.distanceTo(destination) + originDistance > 1.45 * baseDistance)) {
					this.transferStartIndex = lineRanges.get(boardStationId).getEnd();
					for (int linkIndex = this.transferStartIndex; linkIndex < edges2.size()
							&& edges2.get(linkIndex).getIndex() == boardStationId; linkIndex++) {
						int linkedStationId = edges2.get(linkIndex).getValue();
						RouteSegment leg = new RouteSegment(alightIndex, lineIndex, boardIndex, boardStationId,
								linkedStationId);
						int walkFromAlight = distanceMeters(destination.getLatitude(), destination.getLongitude(),
								nodes.get(alightIndex).getLatitude(),
								nodes.get(alightIndex).getLongitude());
						// Same cost, with the walk measured from the alighting stop to the
						// destination.
						long cost = (long) ((distanceMeters(
								stations.get(boardStationId).getLatitude(),
								stations.get(boardStationId).getLongitude(),
								stations.get(linkedStationId).getLatitude(),
								stations.get(linkedStationId).getLongitude()) + walkFromAlight)
								* 0.3F + (boardIndex - alightIndex) * 50);
						leg.setCost(cost);
						for (int k = 0; k < stations.get(linkedStationId).getLineIds()
								.size(); k++) {
							List lineIndices = stations.get(linkedStationId).getLineIds();
							if (cost < ((RouteSegment) backwardLabels.get((Integer) lineIndices.get(k))).getCost()) {
								backwardLabels.set((Integer) lineIndices.get(k), leg);
							}
						}
					}
				}
			}
		}
		for (int lineIndex = 0; lineIndex < exitList.size(); lineIndex++) {
			firstTransferStationId = exitList.get(lineIndex).getLinkedStationId();
			secondTransferStationId = ((RouteSegment) backwardLabels.get(lineIndex)).getLinkedStationId();
			// A line can be the middle ride only when a first leg links to it and a last leg
			// leaves from it.
			if (firstTransferStationId != -1 && secondTransferStationId != -2) {
				middleLineIndex = lineIndex;
				this.scanStartIndex = busLines.get(middleLineIndex).getSequence();
				middleBoardIndex = -1;
				middleAlightIndex = -1;
				// Scans from the middle line's first node until the alighting station is found,
				// noting where the boarding station appears on the way.
				for (int stopIndex = this.scanStartIndex; middleAlightIndex == -1
						&& stopIndex < nodes.size(); stopIndex++) {
					if (nodes.get(stopIndex).getStationId() == firstTransferStationId) {
						middleBoardIndex = nodes.get(stopIndex).getPosition();
					}
					if (nodes.get(stopIndex).getStationId() == secondTransferStationId) {
						middleAlightIndex = nodes.get(stopIndex).getPosition();
					}
				}
				if (middleBoardIndex != -1) {
					// The middle ride must go forward along its line.
					if (middleBoardIndex < middleAlightIndex) {
						firstBoardIndex = exitList.get(lineIndex).getEndpointStopIndex();
						firstBoardStationId = nodes.get(firstBoardIndex).getStationId();
						firstLineIndex = exitList.get(lineIndex).getLineIndex();
						firstAlightIndex = exitList.get(lineIndex).getTransferStopIndex();
						firstAlightStationId = exitList.get(lineIndex).getTransferStationId();
						middleBoardStationId = firstTransferStationId;
						middleAlightStationId = secondTransferStationId;
						lastBoardStationId = ((RouteSegment) backwardLabels.get(lineIndex)).getTransferStationId();
						lastBoardIndex = ((RouteSegment) backwardLabels.get(lineIndex)).getTransferStopIndex();
						lastLineIndex = ((RouteSegment) backwardLabels.get(lineIndex)).getLineIndex();
						lastAlightIndex = ((RouteSegment) backwardLabels.get(lineIndex)).getEndpointStopIndex();
						lastAlightStationId = nodes.get(lastAlightIndex).getStationId();
						String boardName = stations.get(firstBoardStationId).getName();
						double boardLatitude = stations.get(firstBoardStationId).getLatitude();
						double boardLongitude = stations.get(firstBoardStationId).getLongitude();
						MapPoint boardPoint = new MapPoint(boardName, boardLatitude, boardLongitude,
								PointType.PointTypeBusstation, firstBoardStationId);
						boardPoint.setRank(boardPoint.distanceTo(origin));
						boardPoint.setSequence(0);
						if (candidateScores.size() < maxCandidates) {
							if (!candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
									+ PointType.toIndex(boardPoint.getType()))) {
								int score = boardPoint.getSequence() * -500 + boardPoint.getRank();
								candidateScores.put(String.valueOf(boardPoint.getName()) + ","
										+ PointType.toIndex(boardPoint.getType()), score);
								if (candidateScores.size() == maxCandidates) {
									worstScore = 999999;
								}
							}
						} else if (!candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
								+ PointType.toIndex(boardPoint.getType()))) {
							int score = boardPoint.getSequence() * -500 + boardPoint.getRank();
							if (score >= worstScore) {
								continue;
							}
							candidateScores.put(String.valueOf(boardPoint.getName()) + ","
									+ PointType.toIndex(boardPoint.getType()), score);
							Set keys = candidateScores.keySet();
							List keyList = new ArrayList(keys);
							if (worstScore == 999999) {
								worstScore = -999999;
								for (int k = 0; k < keys.size(); k++) {
									int value = candidateScores.get(keyList.get(k));
									if (value > worstScore) {
										worstScore = value;
										worstKey = (String) keyList.get(k);
									}
								}
							}
							// drop the boarding station with the highest score
							String evictedKey = worstKey;
							candidateScores.remove(worstKey);
							Set remainingKeys = candidateScores.keySet();
							List remainingKeyList = new ArrayList(remainingKeys);
							worstScore = -999999;
							for (int k = 0; k < remainingKeys.size(); k++) {
								int value = candidateScores.get(remainingKeyList.get(k));
								if (value > worstScore) {
									worstScore = value;
									worstKey = (String) remainingKeyList.get(k);
								}
							}
							if (evictedKey.equals(String.valueOf(boardPoint.getName()) + ","
									+ PointType.toIndex(boardPoint.getType()))) {
								continue;
							}
							pendingRoutes.remove(evictedKey);
						}
						RouteSearchResult result = new RouteSearchResult();
						result.setWalkTime(0);
						result.setTaxiCost(0);
						result.setStartPoint(boardPoint);
						String firstAlightName = stations.get(firstAlightStationId).getName();
						double firstAlightLatitude = nodes.get(firstAlightIndex).getLatitude();
						double firstAlightLongitude = nodes.get(firstAlightIndex).getLongitude();
						MapPoint firstAlightPoint = new MapPoint(firstAlightName, firstAlightLatitude,
								firstAlightLongitude, PointType.PointTypeBusstation, firstAlightStationId);
						String middleBoardName = stations.get(middleBoardStationId).getName();
						double middleBoardLatitude = nodes.get(middleBoardIndex).getLatitude();
						double middleBoardLongitude = nodes.get(middleBoardIndex).getLongitude();
						MapPoint middleBoardPoint = new MapPoint(middleBoardName, middleBoardLatitude,
								middleBoardLongitude, PointType.PointTypeBusstation, middleBoardStationId);
						String middleAlightName = stations.get(middleAlightStationId).getName();
						double middleAlightLatitude = nodes.get(middleAlightIndex).getLatitude();
						double middleAlightLongitude = nodes.get(middleAlightIndex).getLongitude();
						MapPoint middleAlightPoint = new MapPoint(middleAlightName, middleAlightLatitude,
								middleAlightLongitude, PointType.PointTypeBusstation, middleAlightStationId);
						String lastBoardName = stations.get(lastBoardStationId).getName();
						double lastBoardLatitude = nodes.get(lastBoardIndex).getLatitude();
						double lastBoardLongitude = nodes.get(lastBoardIndex).getLongitude();
						MapPoint lastBoardPoint = new MapPoint(lastBoardName, lastBoardLatitude, lastBoardLongitude,
								PointType.PointTypeBusstation, lastBoardStationId);
						String lastAlightName = stations.get(lastAlightStationId).getName();
						double lastAlightLatitude = nodes.get(lastAlightIndex).getLatitude();
						double lastAlightLongitude = nodes.get(lastAlightIndex).getLongitude();
						MapPoint lastAlightPoint = new MapPoint(lastAlightName, lastAlightLatitude,
								lastAlightLongitude, PointType.PointTypeBusstation, lastAlightStationId);
						result.setEndPoint(lastAlightPoint);
						result.setDistance(lastAlightPoint.distanceTo(destination));
						result.setDuration(origin.distanceTo(boardPoint) + firstAlightPoint.distanceTo(middleBoardPoint)
								+ middleAlightPoint.distanceTo(lastBoardPoint) + result.getDistance());
						// Stops of all three rides.
						result.setTransferCount(firstAlightIndex - firstBoardIndex + middleAlightIndex - middleBoardIndex
								+ lastAlightIndex - lastBoardIndex);
						List segments = new ArrayList();
						// sightseeing and night lines are not used
						String firstLineName = busLines.get(firstLineIndex).getLineName();
						if (!firstLineName.contains("\u89c2\u5149") && !firstLineName.contains("\u591c\u7ebf")
								&& !firstLineName.contains("\u591c\u73ed") && !firstLineName.contains("\u591c\u95f4")) {
							String firstLineCode = busLines.get(firstLineIndex).getLineUid();
							StationInfo firstSegment = new StationInfo(firstLineCode, boardName, firstAlightName);
							firstSegment.setCity(firstLineName);
							firstSegment.setCount(firstBoardIndex);
							firstSegment.setRadius(firstAlightIndex);
							result.setWalkTime(result.getWalkTime() + nodes.get(firstAlightIndex).getPriority()
									- nodes.get(firstBoardIndex).getPriority());
							firstSegment.setLastTime(firstLineIndex);
							firstSegment.setFirstTime(origin.distanceTo(boardPoint));
							segments.add(firstSegment);
							String middleLineName = busLines.get(middleLineIndex).getLineName();
							if (!middleLineName.contains("\u89c2\u5149") && !middleLineName.contains("\u591c\u7ebf")
									&& !middleLineName.contains("\u591c\u73ed")
									&& !middleLineName.contains("\u591c\u95f4")) {
								String middleLineCode = busLines.get(middleLineIndex).getLineUid();
								StationInfo middleSegment = new StationInfo(middleLineCode, middleBoardName,
										middleAlightName);
								middleSegment.setCity(middleLineName);
								middleSegment.setCount(middleBoardIndex);
								middleSegment.setRadius(middleAlightIndex);
								result.setWalkTime(result.getWalkTime()
										+ nodes.get(middleAlightIndex).getPriority()
										- nodes.get(middleBoardIndex).getPriority());
								middleSegment.setLastTime(middleLineIndex);
								middleSegment.setFirstTime(middleBoardPoint.distanceTo(firstAlightPoint));
								segments.add(middleSegment);
								String lastLineName = busLines.get(lastLineIndex).getLineName();
								if (!lastLineName.contains("\u89c2\u5149") && !lastLineName.contains("\u591c\u7ebf")
										&& !lastLineName.contains("\u591c\u73ed")
										&& !lastLineName.contains("\u591c\u95f4")) {
									String lastLineCode = busLines.get(lastLineIndex).getLineUid();
									StationInfo lastSegment = new StationInfo(lastLineCode, lastBoardName,
											lastAlightName);
									lastSegment.setCity(lastLineName);
									lastSegment.setCount(lastBoardIndex);
									lastSegment.setRadius(lastAlightIndex);
									result.setWalkTime(result.getWalkTime()
											+ nodes.get(lastAlightIndex).getPriority()
											- nodes.get(lastBoardIndex).getPriority());
									lastSegment.setLastTime(lastLineIndex);
									lastSegment.setFirstTime(lastBoardPoint.distanceTo(middleAlightPoint));
									segments.add(lastSegment);
									result.setRoutes(segments);
									firstRide = (StationInfo) result.getRoutes().get(0);
									secondRide = (StationInfo) result.getRoutes().get(1);
									StationInfo thirdRide = (StationInfo) result.getRoutes().get(2);
									result.setDistance(lastAlightPoint.distanceTo(destination));
									// an airport line (type 3) must start or end at a terminal or airport
									if (busLines.get(firstRide.getLastTime()).getLineType() == 3
											&& !firstRide.getCode().contains("\u822a\u7ad9\u697c")
											&& !firstRide.getCode().contains("\u673a\u573a")
											|| busLines.get(secondRide.getLastTime()).getLineType() == 3
											&& !secondRide.getAddress().contains("\u822a\u7ad9\u697c")
											&& !secondRide.getAddress().contains("\u673a\u573a")
											|| busLines.get(thirdRide.getLastTime()).getLineType() == 3
											&& !thirdRide.getAddress().contains("\u822a\u7ad9\u697c")
											&& !thirdRide.getAddress().contains("\u673a\u573a")) {
										// a boarding station without any kept route is dropped again
										if (candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
												+ PointType.toIndex(boardPoint.getType()))
												&& !pendingRoutes.containsKey(String.valueOf(boardPoint.getName()) + ","
														+ PointType.toIndex(boardPoint.getType()))) {
											candidateScores.remove(String.valueOf(boardPoint.getName()) + ","
													+ PointType.toIndex(boardPoint.getType()));
										}
									} else {
										result.setMessage(firstRide.getCity());
										// A fixed 1000 plus 50 per stop and the weighted walks.
										// Example: 20 stops, distance 300, duration 1500 and
										// walkTime 5000 give 1000 + 1000 + 90 + 450 + 250 = 2790.
										result.setWalkDistance((int) (result.getTransferCount() * 50 + 1000
												+ 0.3F * result.getDistance() + 0.3F * result.getDuration()
												+ 0.05F * result.getWalkTime()));
										List stationRoutes = new ArrayList();
										if (candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
												+ PointType.toIndex(boardPoint.getType()))) {
											if (pendingRoutes.containsKey(String.valueOf(boardPoint.getName()) + ","
													+ PointType.toIndex(boardPoint.getType()))) {
												stationRoutes = (List) pendingRoutes.get(String.valueOf(boardPoint
														.getName()) + "," + PointType.toIndex(boardPoint.getType()));
											}
											stationRoutes.add(result);
											pendingRoutes.put(String.valueOf(boardPoint.getName()) + ","
													+ PointType.toIndex(boardPoint.getType()), stationRoutes);
										}
									}
								} else if (candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
										+ PointType.toIndex(boardPoint.getType()))
										&& !pendingRoutes.containsKey(String.valueOf(boardPoint.getName()) + ","
												+ PointType.toIndex(boardPoint.getType()))) {
									candidateScores.remove(String.valueOf(boardPoint.getName()) + ","
											+ PointType.toIndex(boardPoint.getType()));
								}
							} else if (candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
									+ PointType.toIndex(boardPoint.getType()))
									&& !pendingRoutes.containsKey(String.valueOf(boardPoint.getName()) + ","
											+ PointType.toIndex(boardPoint.getType()))) {
								candidateScores.remove(String.valueOf(boardPoint.getName()) + ","
										+ PointType.toIndex(boardPoint.getType()));
							}
						} else if (candidateScores.containsKey(String.valueOf(boardPoint.getName()) + ","
								+ PointType.toIndex(boardPoint.getType()))
								&& !pendingRoutes.containsKey(String.valueOf(boardPoint.getName()) + ","
										+ PointType.toIndex(boardPoint.getType()))) {
							candidateScores.remove(String.valueOf(boardPoint.getName()) + ","
									+ PointType.toIndex(boardPoint.getType()));
						}
					} else if (middleBoardIndex != middleAlightIndex) {
						Log.i("error", "========== Wrong!!!!! =========");
					}
				}
			}
		}
	}

    int currentDistance;
    int subwayStartStation;
    int subwayEndStation;
    int stopCursor;
    int firstBoardStop;
    int firstAlightStop;
    int secondBoardStop;
    int secondAlightStop;
    int firstBoardStation;
    int firstAlightStation;
    int secondBoardStation;
    int secondAlightStation;
    List transferRoutes;
    List busRoutes;
    List subwayRoutes;
    List mixedRoutes;
    List sortedRoutes;
    List finalRoutes;
    List<String> transferParts;
    int transferIndex;

    /**
     * Builds bus, bus, then subway to endNode, for trips with a destination subway station and
     * none chosen at the origin.
     */
    private void planTransferRoutes(MapPoint origin, MapPoint destination) {
        if (endNode != -1 && candidateLines.size() == 0) {
            // Measures each station from the origin so the sort puts the nearest first.
            for (int index = 0; index < candidateIndices.size(); index++) {
                currentDistance = distanceMeters(
                        origin.getLatitude(), origin.getLongitude(),
                        stations.get(candidateIndices.get(index)).getLatitude(),
                        stations.get(candidateIndices.get(index)).getLongitude());
                stations.get(candidateIndices.get(index)).setIndex(currentDistance);
            }
            Collections.sort(candidateIndices, new StopIdComparator(this));
            for (int i = 0; i < busLines.size(); i++) {
                // -3 ids mark lines that no walk reaches.
                bestSegments.add(new RouteSegment(-3, -3, -3, -3, -3));
            }
            // walk from the three nearest stations to their neighbours and keep the cheapest walk per line
            for (int busIdx = 0; busIdx < 3 && busIdx < candidateIndices.size(); busIdx++) {
                int startNode = candidateIndices.get(busIdx);
                this.edgeCursor = lineRanges.get(startNode).getEnd();
                for (int cursor = this.edgeCursor; cursor < edges2.size()
                        && edges2.get(cursor).getIndex() == startNode; cursor++) {
                    int adjacent = edges2.get(cursor).getValue();
                    List<Integer> lines = stations.get(adjacent).getLineIds();
                    // Cost is 0.3 of the straight distance from the station to its neighbour.
                    long distance = (long) (distanceMeters(
                            stations.get(startNode).getLatitude(),
                            stations.get(startNode).getLongitude(),
                            stations.get(adjacent).getLatitude(),
                            stations.get(adjacent).getLongitude()) * 0.3F);
                    for (int k = 0; k < lines.size(); k++) {
                        int lineId = lines.get(k);
                        if (distance < bestSegments.get(lineId).getCost()) {
                            // The segment stores the subway station as its transfer station and
                            // the neighbour as its linked station.
                            RouteSegment segment = new RouteSegment(-3, -3, -3, startNode, adjacent);
                            segment.setCost(distance);
                            bestSegments.set(lineId, segment);
                        }
                    }
                }
            }
            // For each line, the first bus ride comes from exitList and the second bus ride is on
            // this line, boarded where the first leg's link lands and left where the walk to the
            // subway begins.
            for (int lineId = 0; lineId < exitList.size(); lineId++) {
                secondBoardStation = exitList.get(lineId).getLinkedStationId();
                secondAlightStation = bestSegments.get(lineId).getLinkedStationId();
                if (secondBoardStation != -1 && secondAlightStation != -3) {
                    firstBoardStop = exitList.get(lineId).getEndpointStopIndex();
                    firstBoardStation = nodes.get(firstBoardStop).getStationId();
                    firstLineIndex = exitList.get(lineId).getLineIndex();
                    firstAlightStop = exitList.get(lineId).getTransferStopIndex();
                    firstAlightStation = exitList.get(lineId).getTransferStationId();
                    secondLineIndex = lineId;
                    subwayStartStation = bestSegments.get(lineId).getTransferStationId();
                    subwayEndStation = endNode;
                    if (subwayStartStation != subwayEndStation) {
                        transferIndex = findTransInfoIndex(subwayStartStation, subwayEndStation);
                        // Without an entry for this station pair no route is built for this line.
                        if (!isTransInfoFor(transferIndex, subwayStartStation, subwayEndStation)) {
                            continue;
                        }
                        transferPath = mapEdges.get(transferIndex).getSubTransferInfo();
                        transferParts = Arrays.asList(transferPath.split("-"));
                        List<Integer> pathStops = new ArrayList<>();
                        for (int m = 0; m < transferParts.size(); m++) {
                            pathStops.add(Integer.valueOf(Integer.parseInt(transferParts.get(m))));
                        }
                        // First and last nodes of the subway trip give its boarding and alighting
                        // coordinates.
                        int start = pathStops.get(0);
                        int end = pathStops.get(pathStops.size() - 1);
                        // Scans from the second line's first node until its alighting station is
                        // found, noting where the boarding station appears on the way.
                        this.stopCursor = busLines.get(secondLineIndex).getSequence();
                        secondBoardStop = -1;
                        secondAlightStop = -1;
                        // find where the second bus line stops at its boarding and alighting stations
                        for (int stop = this.stopCursor; secondAlightStop == -1 && stop < nodes.size(); stop++) {
                            if (nodes.get(stop).getStationId() == secondBoardStation) {
                                secondBoardStop = nodes.get(stop).getPosition();
                            }
                            if (nodes.get(stop).getStationId() == secondAlightStation) {
                                secondAlightStop = nodes.get(stop).getPosition();
                            }
                        }
                        // The second ride must go forward along its line.
                        if (secondBoardStop != -1 && secondBoardStop < secondAlightStop) {
                            String line1SrcName = stations.get(firstBoardStation).getName();
                            double line1SrcLat = nodes.get(firstBoardStop).getLatitude();
                            double line1SrcLon = nodes.get(firstBoardStop).getLongitude();
                            MapPoint line1Src = new MapPoint(line1SrcName, line1SrcLat, line1SrcLon,
                                    PointType.PointTypeBusstation, firstBoardStation);
                            line1Src.setRank(line1Src.distanceTo(origin));
                            // Sequence 2 gives a 1000-point lead in the score.
                            line1Src.setSequence(2);
                            // keep only the best few boarding stations, ranked by score
                            if (candidateScores.size() < maxCandidates) {
                                if (!candidateScores.containsKey(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType()))) {
                                    int score = line1Src.getSequence() * -500 + line1Src.getRank();
                                    candidateScores.put(line1Src.getName() + ","
                                            + PointType.toIndex(line1Src.getType()), score);
                                    if (candidateScores.size() == maxCandidates) {
                                        worstScore = 999999;
                                    }
                                }
                            } else if (!candidateScores.containsKey(line1Src.getName() + ","
                                    + PointType.toIndex(line1Src.getType()))) {
                                int score = line1Src.getSequence() * -500 + line1Src.getRank();
                                if (score >= worstScore) {
                                    continue;
                                }
                                candidateScores.put(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType()), score);
                                Set<String> keys = candidateScores.keySet();
                                List<String> keyList = new ArrayList<>(keys);
                                if (worstScore == 999999) {
                                    worstScore = -999999;
                                    for (int m = 0; m < keys.size(); m++) {
                                        int value = candidateScores.get(keyList.get(m));
                                        if (value > worstScore) {
                                            worstScore = value;
                                            worstKey = keyList.get(m);
                                        }
                                    }
                                }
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
                                if (removedKey.equals(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType()))) {
                                    continue;
                                }
                                pendingRoutes.remove(removedKey);
                            }
                            RouteSearchResult result = new RouteSearchResult();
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
                                line1Info.setCount(firstBoardStop);
                                line1Info.setRadius(firstAlightStop);
                                result.setWalkTime(result.getWalkTime() + nodes.get(firstAlightStop).getPriority()
                                        - nodes.get(firstBoardStop).getPriority());
                                line1Info.setLastTime(firstLineIndex);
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
                                    result.setWalkTime(result.getWalkTime() + nodes.get(secondAlightStop).getPriority()
                                            - nodes.get(secondBoardStop).getPriority());
                                    line2Info.setLastTime(secondLineIndex);
                                    line2Info.setFirstTime(line2Src.distanceTo(line1Dest));
                                    result.setDuration(result.getDuration() + line2Info.getFirstTime());
                                    resultList.add(line2Info);
                                    int stopCount = firstAlightStop - firstBoardStop + secondAlightStop - secondBoardStop;
                                    // walkDistance restarts from 50 per bus stop plus 500 for the
                                    // bus change.
                                    result.setWalkDistance(stopCount * 50 + 500);
                                    // subway part
                                    for (int m = 0; m < pathStops.size() - 1; m += 2) {
                                        int lineIndex = nodes.get(pathStops.get(m)).getLineId();
                                        int srcNodeId = nodes.get(pathStops.get(m)).getStationId();
                                        int destNodeId = nodes.get(pathStops.get(m + 1)).getStationId();
                                        int nextLineIndex;
                                        if (m + 2 < pathStops.size()) {
                                            nextLineIndex = nodes.get(pathStops.get(m + 2)).getLineId();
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
                                        result.setTaxiCost(result.getTaxiCost() + nodes.get(line3Info.getRadius()).getPriority()
                                                - nodes.get(line3Info.getCount()).getPriority());
                                        stopCount = line3Info.getRadius() + stopCount - line3Info.getCount();
                                        line3Info.setLastTime(lineIndex);
                                        if (m == 0) {
                                            // The first subway ride carries the walk from the
                                            // second bus stop to the subway station.
                                            line3Info.setFirstTime(line2Dest.distanceTo(line3Src));
                                        } else {
                                            line3Info.setFirstTime(0);
                                        }
                                        result.setDuration(result.getDuration() + line3Info.getFirstTime());
                                        resultList.add(line3Info);
                                        if (busLines.get(line3Info.getLastTime()).getLineType() == 0) {
                                            result.setWalkDistance(result.getWalkDistance()
                                                    + (line3Info.getRadius() - line3Info.getCount()) * 10);
                                            // cost of transferring to the next line
                                            if (nextLineIndex != -1) {
                                                if (busLines.get(nextLineIndex).getLineType() == 0) {
                                                    result.setWalkDistance(result.getWalkDistance() + 200);
                                                } else if (busLines.get(nextLineIndex).getLineType() == 1) {
                                                    result.setWalkDistance(result.getWalkDistance() + 500);
                                                }
                                            }
                                        } else {
                                            result.setWalkTime(result.getWalkTime() + nodes.get(line3Info.getRadius()).getPriority()
                                                    - nodes.get(line3Info.getCount()).getPriority());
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
                                    // distance is the walk from the end subway station to the
                                    // destination.
                                    result.setDistance(destination.distanceTo(line3Dest));
                                    result.setDuration(result.getDuration() + result.getDistance());
                                    result.setMessage(((StationInfo) result.getRoutes().get(0)).getCity());
                                    // A fixed 200 plus the weighted terms.
                                    result.setWalkDistance((int) (result.getWalkDistance() + 200
                                            + 0.3F * result.getDistance() + 0.3F * result.getDuration()
                                            + 0.05F * result.getWalkTime() + 0.01F * result.getTaxiCost()));
                                    List<RouteSearchResult> pending = new ArrayList<>();
                                    if (candidateScores.containsKey(line1Src.getName() + ","
                                            + PointType.toIndex(line1Src.getType()))) {
                                        if (pendingRoutes.containsKey(line1Src.getName() + ","
                                                + PointType.toIndex(line1Src.getType()))) {
                                            pending = pendingRoutes.get(line1Src.getName() + ","
                                                    + PointType.toIndex(line1Src.getType()));
                                        }
                                        pending.add(result);
                                        pendingRoutes.put(line1Src.getName() + ","
                                                + PointType.toIndex(line1Src.getType()), pending);
                                    }
                                    continue;
                                }
                                // When the second line is skipped, a station holding no or exactly
                                // one pending route loses both that route and its score entry.
                                if (!pendingRoutes.containsKey(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType()))
                                        || pendingRoutes.get(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType())).size() == 1) {
                                    pendingRoutes.remove(line1Src.getName() + ","
                                            + PointType.toIndex(line1Src.getType()));
                                    candidateScores.remove(line1Src.getName() + ","
                                            + PointType.toIndex(line1Src.getType()));
                                }
                                continue;
                            }
                            if (candidateScores.containsKey(line1Src.getName() + ","
                                    + PointType.toIndex(line1Src.getType()))
                                    && !pendingRoutes.containsKey(line1Src.getName() + ","
                                    + PointType.toIndex(line1Src.getType()))) {
                                candidateScores.remove(line1Src.getName() + ","
                                        + PointType.toIndex(line1Src.getType()));
                            }
                        }
                    }
                }
            }
        }
    }

    int alightStopId;

    /**
     * Builds subway, then two buses: for trips with an origin subway station and none near the
     * destination.
     */
    private void buildTransferPlans(MapPoint origin, MapPoint destination) {

        if (endNode == -1 && candidateLines.size() > 0) {
            // Only the first chosen origin subway station is used; despite the name this is a
            // station id.
            int firstLine = (Integer) candidateLines.get(0);

            for (int i = 0; i < candidateIndices.size(); i++) {
                // Measures each station from the destination so the sort puts the nearest first.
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
            // Only the first three candidates after sorting are expanded, or all of them when fewer.
            for (int i = 0; i < 3 && i < candidateIndices.size(); i++) {
                // lineIndex is a station id here, one of the three stations nearest the
                // destination.
                int lineIndex = ((Integer) candidateIndices.get(i)).intValue();
                edgeCursor = ((IntRange) lineRanges.get(lineIndex)).getEnd();

                for (int edgeIndex = edgeCursor; edgeIndex < edges2.size()
                        && ((IndexedValue) edges2.get(edgeIndex)).getIndex() == lineIndex; edgeIndex++) {
                    int targetStation = ((IndexedValue) edges2.get(edgeIndex)).getValue();

                    List lineIds = ((StationRecord) stations.get(targetStation)).getLineIds();
                    long weightedDistance = (long) (0.3F * RoutePlanner
                            .distanceMeters(
                                    ((StationRecord) stations.get(lineIndex)).getLatitude(),
                                    ((StationRecord) stations.get(lineIndex)).getLongitude(),
                                    ((StationRecord) stations.get(targetStation)).getLatitude(),
                                    ((StationRecord) stations.get(targetStation)).getLongitude()));
                    for (int idx = 0; idx < lineIds.size(); idx++) {
                        int lineId = ((Integer) lineIds.get(idx)).intValue();
                        if (weightedDistance < ((RouteSegment) bestByLine.get(lineId)).getCost()) {
                            // Transfer station is that subway station and linked station its
                            // neighbour, so each bus line keeps its cheapest exit from the subway.
                            RouteSegment segment = new RouteSegment(-3, -3, -3, lineIndex,
                                    targetStation);
                            segment.setCost(weightedDistance);
                            bestByLine.set(lineId, segment);
                        }
                    }
                }
            }
            for (int i = 0; i < backwardLabels.size(); i++) {
                // Bus line i boards at the neighbour of a subway station and alights where the
                // last leg in backwardLabels links.
                boardStopId = (((RouteSegment) bestByLine.get(i)).getLinkedStationId());
                alightStopId = (((RouteSegment) backwardLabels.get(i)).getLinkedStationId());
                if (boardStopId != -3 && alightStopId != -2) {
                    currentLine = firstLine;
                    // The subway trip ends at the station this cheapest exit belongs to.
                    endStation = (((RouteSegment) bestByLine.get(i)).getTransferStationId());
                    if (currentLine != endStation) {
                    firstLineIndex = i;
                    boardPos = (((RouteSegment) backwardLabels.get(i)).getTransferStopIndex());
                    secondBoardStopId = (((RouteSegment) backwardLabels.get(i)).getTransferStationId());
                    secondLineIndex = (((RouteSegment) backwardLabels.get(i)).getLineIndex());
                    alightPos = (((RouteSegment) backwardLabels.get(i)).getEndpointStopIndex());
                    secondAlightStopId = (nodes.get(alightPos).getStationId());

                    // The scan runs from the first line's sequence start and stops as soon as
                    // alightStopId is found. entryPos counts only if the boarding stop appears on the
                    // way.
                    scanStart = ((BusLine) busLines.get(firstLineIndex)).getSequence();
                    entryPos = -1;
                    firstEnd = -1;
                    for (int scan = scanStart; firstEnd == -1
                            && scan < nodes.size(); scan++) {
                        if (nodes.get(scan).getStationId() == boardStopId)
                            entryPos = nodes.get(scan).getPosition();
                        if (nodes.get(scan).getStationId() == alightStopId)
                            firstEnd = nodes.get(scan).getPosition();
                    }
                    if (entryPos != -1 && entryPos < firstEnd) {
                        pathIndex = findTransInfoIndex(currentLine, endStation);
                        // Without an entry for this station pair no route is built from it.
                        if (!isTransInfoFor(pathIndex, currentLine, endStation))
                            continue;
                        pathString = ((TransferInfo) mapEdges.get(pathIndex)).getSubTransferInfo();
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
                        if (candidateScores.size() < maxCandidates) {
                            if (!candidateScores
                                    .containsKey(subwayPoint.getName() + ","
                                            + PointType.toIndex(subwayPoint.getType()))) {
                                // Same score as buildTransferRoutes, with the bonus for trips over
                                // 3 km.
                                int score = (int) ((-500)
                                        * subwayPoint.getSequence()
                                        + subwayPoint.getRank() - ((baseDistance > 3000.0D) ? ((baseDistance - 3000.0D) / 5.0D)
                                        : 0.0D));
                                candidateScores.put(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()), score);
                                if (candidateScores.size() == maxCandidates)
                                    worstScore = 999999;
                            }
                        } else if (!candidateScores.containsKey(subwayPoint
                                .getName()
                                + ","
                                + PointType.toIndex(subwayPoint.getType()))) {
                            int score = (int) ((-500) * subwayPoint.getSequence()
                                    + subwayPoint.getRank() - ((baseDistance > 3000.0D) ? ((baseDistance - 3000.0D) / 5.0D)
                                    : 0.0D));
                            // Same eviction as the other builders, written as the opposite test.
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
                                if (removedKey.equals(subwayPoint.getName() + ","
                                        + PointType.toIndex(subwayPoint.getType()))) {
                                    continue;
                                }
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
                        String alightName = stations.get(alightStopId).getName();
                        double alightLat = ((Station) nodes.get(firstEnd)).getLatitude();
                        double alightLon = ((Station) nodes.get(firstEnd)).getLongitude();
                        MapPoint alightPoint = new MapPoint(alightName, alightLat, alightLon,
                                PointType.PointTypeBusstation, alightStopId);
                        String secondBoardName = stations.get(secondBoardStopId).getName();
                        double secondBoardLat = ((Station) nodes.get(boardPos)).getLatitude();
                        double secondBoardLon = ((Station) nodes.get(boardPos)).getLongitude();
                        MapPoint secondBoardPoint = new MapPoint(secondBoardName, secondBoardLat,
                                secondBoardLon, PointType.PointTypeBusstation, secondBoardStopId);
                        String secondAlightName = ((StationRecord) stations
                                .get(secondAlightStopId)).getName();
                        double secondAlightLat = ((Station) nodes.get(alightPos)).getLatitude();
                        double secondAlightLon = ((Station) nodes.get(alightPos)).getLongitude();
                        MapPoint secondAlightPoint = new MapPoint(secondAlightName,
                                secondAlightLat, secondAlightLon, PointType.PointTypeBusstation,
                                secondAlightStopId);
                        route.setEndPoint(secondAlightPoint);
                        ArrayList routeSegments = new ArrayList();
                        int routeStops = 0;

                        for (int p = 0; p < stopNums.size() - 1; p += 2)
                        {
                            int lineIdx = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p)).intValue())).getLineId();
                            int fromStop = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p)).intValue())).getStationId();
                            int toStop = ((Station) nodes.get(
                                    ((Integer) stopNums.get(p + 1)).intValue())).getStationId();
                            int nextLineIdx;
                            if (p + 2 < stopNums.size()) {
                                nextLineIdx = ((Station) nodes.get(
                                        ((Integer) stopNums.get(p + 2)).intValue())).getLineId();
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
                            leg.setCount(((Integer) stopNums.get(p)).intValue());
                            leg.setRadius(((Integer) stopNums.get(p + 1)).intValue());
                            route.setTaxiCost((route.getTaxiCost() + ((Station) nodes
                                    .get(leg.getRadius())).getPriority())
                                    - nodes.get(leg.getCount()).getPriority());

                            routeStops = (leg.getRadius() + routeStops) - leg.getCount();

                                leg.setLastTime(lineIdx);
                                // The first subway ride carries the walk from the origin.
                                if (p == 0)
                                    leg.setFirstTime(origin.distanceTo(subwayPoint));
                                else {
                                    leg.setFirstTime(0);
                                }
                                route.setDuration(route.getDuration() + leg.getFirstTime());
                                routeSegments.add(leg);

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
                                            + nodes.get(leg.getRadius()).getPriority()
                                            - nodes.get(leg.getCount()).getPriority());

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
                                route.getWalkTime() + nodes.get(firstEnd).getPriority()
                                        - nodes.get(entryPos).getPriority());

                        firstLeg.setLastTime(firstLineIndex);
                        // The first bus ride carries the walk from the subway exit to its boarding
                        // stop.
                        firstLeg.setFirstTime(endPoint.distanceTo(boardPoint));
                        route.setDuration(route.getDuration()
                                + firstLeg.getFirstTime());
                        routeSegments.add(firstLeg);

                        String secondBusName = ((BusLine)
                                busLines.get(secondLineIndex)).getLineName();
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
                                route.getWalkTime() + nodes.get(alightPos).getPriority()
                                        - nodes.get(boardPos).getPriority());

                        secondLeg.setLastTime(secondLineIndex);
                        secondLeg.setFirstTime(secondBoardPoint.distanceTo(alightPoint));
                        route.setDuration(route.getDuration()
                                + secondLeg.getFirstTime());

                        routeSegments.add(secondLeg);
                        int endWalk;
                        route.setRoutes(routeSegments);
                        route.setTransferCount(routeStops);
                        endWalk = destination.distanceTo(secondAlightPoint);
                        route.setDistance(endWalk);//walk from D to destination
                        route.setDuration(route.getDuration() + route.getDistance());
                        route.setMessage(((StationInfo) route.getRoutes().get(0)).getCity());
                        // A fixed 200 plus the weighted terms.
                        route.setWalkDistance((int) (route.getWalkDistance() + 200 + 0.3F * route.getDistance() + 0.3F * route.getDuration() + 0.05F * route.getWalkTime() + 0.01F * route.getTaxiCost()));
                        List pendingList = new ArrayList();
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

    private void finalizePlans(MapPoint origin, MapPoint destination) {
        Set keys = candidateScores.keySet();
        List keyList = new ArrayList(keys);
        // With four stations held, one is removed first. The key whose first route's start point
        // has the lowest rank is protected, and of the other three the one whose best route score
        // is highest goes. Each held key needs a route list here, since its first entry is read.
        if (keyList.size() == maxCandidates) {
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
            // bestKey, the key whose first route's start point has the lowest rank, is kept; of the
            // other three, the one whose best route has the highest walkDistance is removed below.
            for (String key : (List<String>) keyList) {
                if (key.equals(bestKey)) {
                    continue;
                }
                List routes = (List) pendingRoutes.get(key);
                // Lowest score among this station's routes.
                int bestWalk = 999999;
                for (int j = 0; j < routes.size(); j++) {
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
        // keyList comes from candidateScores and the count from pendingRoutes, so the two maps are
        // expected to hold the same keys.
        for (int i = 0; i < pendingRoutes.size(); i++) {
            List routesAt = (List) pendingRoutes.get(keyList.get(i));
            // Sorted so routes with the same message (first line name) sit together; only the
            // first of each run is kept.
            Collections.sort(routesAt, new RouteSummaryComparator(this));
            String lastName = "";
            for (RouteSearchResult route : (List<RouteSearchResult>) routesAt) {
                if (!lastName.equals(route.getMessage())) {
                    lastName = route.getMessage();
                    // earliest becomes the lowest score of a kept route starting at a bus station,
                    // latest the highest score of any kept route.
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
                    if (existing != null) {
                        // Running mean of start points that share a key, with getIndex() as the
                        // count. Example: stored (39.90, 116.40) with count 1 and new (39.92,
                        // 116.42) give count 2 and (39.91, 116.41). The stored point is the first
                        // route's own start point, changed in place.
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
                        // Rank is refreshed against the plan's start point after each move.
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
        // routeType takes the smaller of the two; with no bus-start route earliest stays 999999
        // and latest is used.
        if (earliest <= latest) {
            planResult.setRouteType(earliest);
        } else {
            planResult.setRouteType(latest);
        }
        // No route and a trip under 2 km: one walking suggestion with distance -1 and duration set
        // to the straight distance.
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

	private String dbPath;

	int high;

	List endSubwayCandidates = new ArrayList();

	public final RoutePlan planRoute(MapPoint start, MapPoint end) {
		// Plans routes between the start and end points and returns the resulting RoutePlan.
		
		/* 1. Preparation */
		planResult = new RoutePlan(start, end);
		// baseDistance is the straight distance in metres and scales the radii below, the 1.45
		// ellipse and the subway bonus.
		baseDistance = start.distanceTo(end);
		this.forceBus = false;
		this.endOnMetro = false;

		// Determine the search radius for bus stops.
		this.lowerBound = (int)((double)this.baseDistance / 3.0);
		// Example: baseDistance 3000 gives lowerBound 1000 and maxSearchRadius 1400; 6000 gives
		// 2000, capped to 1500, then 2100, capped to 2000.
		if ((double)this.lowerBound > 1500.0) {
			this.lowerBound = 1500;
		}

		this.maxSearchRadius = (int)((double)this.lowerBound * 1.4);
		if ((double)this.maxSearchRadius > 2000.0) {
			this.maxSearchRadius = 2000;
		}

		// Fresh ranking state for this call; the candidate lists on the instance are only appended
		// to.
		this.pendingRoutes = new HashMap();
		this.candidateScores = new HashMap();
		this.worstScore = 999999;
		this.worstKey = "";

		/* 2. Find Candidate Bus Stops */
		/* Binary search on latitude for the start position in the sorted stop index */
		this.rank = 0;
		// Binary search over busStationsByLatitude, which must hold indices into stations sorted by ascending
		// latitude. It stops once the window is two entries or fewer, so high lands at or just
		// above the first stop at the start latitude. The two scans below go up from high and down
		// from high - 1, so each stop in the band is visited once.
		this.high = busStationsByLatitude.size() - 1;
		double startLatitude = start.getLatitude();
		double startLongitude = start.getLongitude();

		while(this.rank <= this.high) {
			this.pathIndex = this.rank + ((int) Math.floor((this.high - this.rank)/2));
			int stationIndex = ((Integer)busStationsByLatitude.get(this.pathIndex)).intValue();
			if(((StationRecord)stations.get(stationIndex)).getLatitude() < startLatitude) {
				this.rank = this.pathIndex + 1;
			} else {
				this.high = this.pathIndex;
			}

			if(this.high - this.rank <= 1) {
				break;
			}
		}

		/* scan upward from high, downward from high - 1 */

		/* higher index */
		for(int idx = this.high; idx < busStationsByLatitude.size(); ++idx) {
			// 0.015 degree of latitude bounds the band, and the metre test below then filters by
			// true distance.
			if(((StationRecord)stations.get(((Integer)busStationsByLatitude.get(idx)).intValue())).getLatitude() > startLatitude + 0.015) {
				break;
			}

			this.candidateIndex = ((Integer)busStationsByLatitude.get(idx)).intValue();
			this.cost = distanceMeters(startLatitude, startLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			// Keeps bus stations within lowerBound; setIndex receives the distance right before
			// the sort.
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				candidates.add(Integer.valueOf(this.candidateIndex));
			}
		}



		/* lower index */
		for(int idx = this.high - 1; idx >= 0; --idx) {
			if(((StationRecord)stations.get(((Integer)busStationsByLatitude.get(idx)).intValue())).getLatitude() < startLatitude - 0.015) {
				break;
			}

			this.candidateIndex = ((Integer)busStationsByLatitude.get(idx)).intValue();
			this.cost = distanceMeters(startLatitude, startLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				candidates.add(Integer.valueOf(this.candidateIndex));
			}


		}

		/* 3. Sort these candidate bus stops */
		Collections.sort(candidates, new StopIdComparator(this));

		/* 4. For the 25 nearest bus stops, collect their linked stations */
		for(int idx = 0; idx < maxStops && idx < candidates.size(); ++idx) {
			// The stops of each line through these stations become entries of busLegs.
			List transferLines = ((StationRecord)stations.get(((Integer)candidates.get(idx)).intValue())).getTransferLines();

			for(int k = 0; k < transferLines.size(); ++k) {
				busLegs.add(new Station(nodes.get(((Integer)transferLines.get(k)).intValue())));
			}
		}

		/* 5. Look for subway stations that are close to the origin */
		if(subwayStationsByLatitude.size() > 0) {
			this.rank = 0;
			this.high = subwayStationsByLatitude.size() - 1;
			double originLatitude = start.getLatitude();
			double originLongitude = start.getLongitude();

			while(this.rank <= this.high) {
				this.pathIndex = this.rank + (this.high - this.rank) / 2;
				int stationIndex = ((Integer)subwayStationsByLatitude.get(this.pathIndex)).intValue();
				if(((StationRecord)stations.get(stationIndex)).getLatitude() < originLatitude) {
					this.rank = this.pathIndex + 1;
				} else {
					this.high = this.pathIndex;
				}

				if(this.high - this.rank <= 1) {
					break;
				}
			}

			// The subway band is 0.03 degree wide on each side and the radius maxSearchRadius;
			// only type-0 stations count.
			int idx = this.high;

			/* Scan forward */
			while(idx < subwayStationsByLatitude.size() && ((StationRecord)stations.get(((Integer)subwayStationsByLatitude.get(idx)).intValue())).getLatitude() <= originLatitude + 0.03) {
				this.candidateIndex = ((Integer)subwayStationsByLatitude.get(idx)).intValue();
				this.cost = distanceMeters(originLatitude, originLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					lineCodes.add(Integer.valueOf(this.candidateIndex));
				}

				++idx;
				if(idx > subwayStationsByLatitude.size()) {
					break;
				}
			}

			/* Scan backward */
			for(int back = this.high - 1; back >= 0 && ((StationRecord)stations.get(((Integer)subwayStationsByLatitude.get(back)).intValue())).getLatitude() >= originLatitude - 0.03; --back) {
				this.candidateIndex = ((Integer)subwayStationsByLatitude.get(back)).intValue();
				this.cost = distanceMeters(originLatitude, originLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					lineCodes.add(Integer.valueOf(this.candidateIndex));
				}
			}

			Collections.sort(lineCodes, new StopIdComparator(this));
			int selected = 0;

			// Picks at most two origin subway stations, nearest first.
			for(int pos = 0; selected < 2 && pos < lineCodes.size(); ++pos) {

				/* First one */
				if(selected == 0) {
					// The first station's lines go into distanceList for the overlap test.
					candidateLines.add(lineCodes.get(pos));
					++selected;

					for(int k = 0; k < ((StationRecord)stations.get(((Integer)lineCodes.get(pos)).intValue())).getLineIds().size(); ++k) {
						distanceList.add((Integer)((StationRecord)stations.get(((Integer)lineCodes.get(pos)).intValue())).getLineIds().get(k));
					}
				}

				/* Additional ones: only stations with at most two lines that share no line with the first one */
				else if(((StationRecord)stations.get(((Integer)lineCodes.get(pos)).intValue())).getLineIds().size() <= 2) {
					int shared = 0;

					for(int k = 0; k < ((StationRecord)stations.get(((Integer)lineCodes.get(pos)).intValue())).getLineIds().size(); ++k) {
						int lineId = ((Integer)((StationRecord)stations.get(((Integer)lineCodes.get(pos)).intValue())).getLineIds().get(k)).intValue();

						for(int known = 0; known < distanceList.size(); ++known) {
							if(lineId == ((Integer)distanceList.get(known)).intValue()) {
								shared = 1;
								break;
							}
						}
					}

					if(shared == 0) {
						candidateLines.add(lineCodes.get(pos));
						++selected;
					}
				}
				else {
					// Stations on more than two lines are added with no overlap test.
					candidateLines.add(lineCodes.get(pos));
					++selected;
				}

			}

			// For this city, a chosen station on one of the two named lines sets forceBus.
			if(city.equals("beijing")) {
				for(int sel = 0; sel < candidateLines.size(); ++sel) {
					for(int k = 0; k < ((StationRecord)stations.get(((Integer)candidateLines.get(sel)).intValue())).getLineIds().size(); ++k) {
						int lineId = ((Integer)((StationRecord)stations.get((Integer)candidateLines.get(sel))).getLineIds().get(k)).intValue();
						if((((BusLine)busLines.get(lineId)).getLineUid()).contains("地铁9号线") || (((BusLine)busLines.get(lineId)).getLineUid()).equals("地铁房山线")) {
							this.forceBus = true;
							break;
						}
					}

					if(this.forceBus) {
						break;
					}
				}
			}
		}

		/* Now let's do it for the destination .. */
		this.rank = 0;
		// Same bus-stop search around the destination.
		this.high = busStationsByLatitude.size() - 1;
		double destLatitude = end.getLatitude();
		double destLongitude = end.getLongitude();

		while(this.rank <= this.high) {
			this.pathIndex = this.rank + (this.high - this.rank)/ 2;
			int stationIndex = ((Integer)busStationsByLatitude.get(this.pathIndex)).intValue();
			if(((StationRecord)stations.get(stationIndex)).getLatitude() < destLatitude) {
				this.rank = this.pathIndex + 1;
			} else {
				this.high = this.pathIndex;
			}

			if(this.high - this.rank <= 1) {
				break;
			}
		}

		/* Scan forward */
		for(int idx = this.high; idx < busStationsByLatitude.size() && ((StationRecord)stations.get(((Integer)busStationsByLatitude.get(idx)).intValue())).getLatitude() <= destLatitude + 0.015; ++idx) {
			this.candidateIndex = ((Integer)busStationsByLatitude.get(idx)).intValue();
			this.cost = distanceMeters(destLatitude, destLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				endCandidates.add(Integer.valueOf(this.candidateIndex));
			}
		}

		/* Scan backward */
		for(int idx = this.high - 1; idx >= 0 && ((StationRecord)stations.get(((Integer)busStationsByLatitude.get(idx)).intValue())).getLatitude() >= destLatitude - 0.015; --idx) {
			this.candidateIndex = ((Integer)busStationsByLatitude.get(idx)).intValue();
			this.cost = distanceMeters(destLatitude, destLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				endCandidates.add(Integer.valueOf(this.candidateIndex));
			}
		}

		// Sorted so the 25 nearest can be expanded.
		Collections.sort(endCandidates, new StopIdComparator(this));

		for(int idx = 0; idx < maxStops && idx < endCandidates.size(); ++idx) {
			List transferLines = ((StationRecord)stations.get(((Integer)endCandidates.get(idx)).intValue())).getTransferLines();

			for(int k = 0; k < transferLines.size(); ++k) {
				// Entries for each stop of the lines through the nearest destination bus stations.
				candidateRecords.add(new Station(nodes.get(((Integer)transferLines.get(k)).intValue())));
			}
		}

		if(subwayStationsByLatitude.size() > 0) {
			this.rank = 0;
			this.high = subwayStationsByLatitude.size() - 1;
			double subwayDestLatitude = end.getLatitude();
			double subwayDestLongitude = end.getLongitude();

			while(this.rank <= this.high) {
				this.pathIndex = this.rank + (this.high - this.rank) / 2;
				int stationIndex = ((Integer)subwayStationsByLatitude.get(this.pathIndex)).intValue();
				if(((StationRecord)stations.get(stationIndex)).getLatitude() < subwayDestLatitude) {
					this.rank = this.pathIndex + 1;
				} else {
					this.high = this.pathIndex;
				}

				if(this.high - this.rank <= 1) {
					break;
				}
			}

			/* Scan forward */
			for(int idx = this.high; idx < subwayStationsByLatitude.size() && ((StationRecord)stations.get(((Integer)subwayStationsByLatitude.get(idx)).intValue())).getLatitude() <= subwayDestLatitude + 0.03; ++idx) {
				this.candidateIndex = ((Integer)subwayStationsByLatitude.get(idx)).intValue();
				this.cost = distanceMeters(subwayDestLatitude, subwayDestLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					endSubwayCandidates.add(Integer.valueOf(this.candidateIndex));
				}
			}

			/* Scan backward */
			for(int idx = this.high - 1; idx >= 0 && ((StationRecord)stations.get(((Integer)subwayStationsByLatitude.get(idx)).intValue())).getLatitude() >= subwayDestLatitude - 0.03; --idx) {
				this.candidateIndex = ((Integer)subwayStationsByLatitude.get(idx)).intValue();
				this.cost = distanceMeters(subwayDestLatitude, subwayDestLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					endSubwayCandidates.add(Integer.valueOf(this.candidateIndex));
				}
			}

			Collections.sort(endSubwayCandidates, new StopIdComparator(this));
			if(endSubwayCandidates.size() > 0) {
				// endNode becomes the nearest destination subway station; with none it keeps its
				// value.
				this.endNode = ((Integer)endSubwayCandidates.get(0)).intValue();
			}
		}

		// For this city, an endNode on one of the two named lines sets endOnMetro.
		if(city.equals("beijing") && this.endNode != -1) {
			for(int idx = 0; idx < ((StationRecord)stations.get(this.endNode)).getLineIds().size(); ++idx) {
				if((((BusLine)busLines.get(((Integer)((StationRecord)stations.get(this.endNode)).getLineIds().get(idx)).intValue())).getLineUid()).contains("地铁9号线") || (((BusLine)busLines.get(((Integer)((StationRecord)stations.get(this.endNode)).getLineIds().get(idx)).intValue())).getLineUid()).contains("地铁房山线")) {
					this.endOnMetro = true;
					break;
				}
			}
		}

		/* 6. Build the candidate routes */
		this.buildTransferRoutes(start, end);
		// Order matters: buildTransfers builds cacheList, which collectCandidates scans, and
		// collectCandidates fills the lists that collectRoutes, addBusTransfers and
		// addSubwayTransfers read. All builders share the four-slot ranking, so earlier ones claim
		// slots first.
		this.buildTransfers(start, end);
		this.collectCandidates(start, end);
		this.collectRoutes(start, end);
		this.addBusTransfers(start, end);
		this.addSubwayTransfers(start, end);

		/* 7. Further planning steps, only when no candidate was scored */
		if(candidateScores.size() == 0) {
			// planRoute2, planTransferRoutes and buildTransferPlans cover exclusive cases (subway
			// at neither end, only at the destination, only at the origin), while
			// findTwoTransferRoutes runs in every case and fills the tables the last two read.
			this.planRoute2(start, end);
			this.findTwoTransferRoutes(start, end);
			this.planTransferRoutes(start, end);
			this.buildTransferPlans(start, end);
		}

		/* Finalize the plans */
		this.finalizePlans(start, end);

		return planResult;
	}

	/**
	 * Returns the toPoint of every line through station stationIndex, sorted by StationPriorityComparator.
	 */
	public final List getLineNames(int stationIndex) {
		// Each line through the station contributes its toPoint().
		List linePoints = new ArrayList();
		List lineIds = (stations.get(stationIndex)).getLineIds();
		for(int i = 0; i < lineIds.size(); i ++)
		{
			linePoints.add((busLines.get(((Integer)lineIds.get(i)).intValue()).toPoint()));
		}
		Collections.sort(linePoints, new StationPriorityComparator(this));
		return linePoints;
	}

	public final void loadCityDatabase(Context context) throws IOException {
		// Empty city: clears the network tables and closes the database, leaving both flags false.
		if(city.length() == 0) {
			loaded = true;
			cacheReady = true;

			busLines.clear();
			stations.clear();
			candidateIndices.clear();

			nodes.clear();
			mapEdges.clear();
			lineRanges.clear();
			edges2.clear();

			currentCity = city;
			if(database != null && database.isOpen()) {
				database.close();
			}

			loaded = false;
			cacheReady = false;
		}

		else if(currentCity.equals(city)) {
			// Same city as loaded: nothing is reloaded and both flags go down.
			loaded = false;
			cacheReady = false;
		}
		else {
			// New city: both flags go up while the file is prepared.
			loaded = true;
			cacheReady = true;

			currentCity = city;

			// Close the previous database
			if(database != null && database.isOpen()) {
				database.close();
			}

			// Open the database of the city, copying it from the raw resource when missing
			AppStorage.dataPath = context.getFilesDir().getPath();
			// The database lives in the app's files directory as bus_stop_<city>.db.
			currentLineName = new StringBuilder(String.valueOf(AppStorage.dataPath)).append("/").toString();
			dbPath = new StringBuilder(String.valueOf(currentLineName)).append("bus_stop_").append(city)
					.append(".db").toString();

			try {
				File dbFile = new File(dbPath);
				if(dbFile.exists()) {
					database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					if(database != null && database.isOpen()) {

					}
					else {
						Log.i("databaseOperation", "Could not open db: " + dbPath);
					}
				}
				else if(!dbFile.exists()) {
					// A missing file is copied from the raw resource named after the city;
					// getIdentifier returns 0 for an unknown name and openRawResource then throws
					// Resources.NotFoundException, caught below.
					InputStream inputStream = context.getResources().openRawResource(context.getResources()
							.getIdentifier("bus_stop_" + city, "raw", context.getPackageName()));
					FileOutputStream fileStream = new FileOutputStream(dbPath);
					byte buffer[] = new byte[bufferSize];
					int count = 0;
					// read returns -1 at the end of the stream, which ends the copy.
					while ((count = inputStream.read(buffer)) > 0)
						fileStream.write(buffer, 0, count);
					fileStream.close();
					inputStream.close();

					database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					if(database != null && database.isOpen()) {

					}
					else {
						Log.i("databaseOperation", "Could not open db: " + dbPath);
					}
				}
			}
			catch (Resources.NotFoundException notfoundexception) {
				notfoundexception.printStackTrace();
			}
			catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			}
			catch (IOException ioexception) {
				ioexception.printStackTrace();
			}

			// The handle is closed again; the search methods reopen it on demand.
			if(database != null)
				database.close();

			// loaded drops before the loader thread starts, while cacheReady stays true.
			loaded = false;
			new Thread(new edu.valtarix.ioptimize.route.OfflineDataLoader(this)).start();
		}
	}

	// Full-text search over stops and POIs; needs SQLite 3.7.4 or later, else returns an empty list.
	public final List searchPlacesFts(String searchString) {
		List listmappoint = new ArrayList();

		// Reopens the handle when it is null or closed, since loadCityDatabase and
		// searchPlacesByName close it.
		if(database != null) {
			if(!database.isOpen())
				openDatabase();
		}
		else if(database == null)
			openDatabase();

		// Reads the SQLite version string; rows are concatenated, one row expected.
		Cursor versionCursor=database.rawQuery("select sqlite_version() AS sqlite_version",null);
		String sqlVersion="";

		while (versionCursor.moveToNext()) {
			sqlVersion += versionCursor.getString(0);
		}
		// '.' is swapped for '&' before split because split takes a regular expression, where '.'
		// matches any character.
		sqlVersion=sqlVersion.replace(".", "&");
		String []sqlVersionNumber=sqlVersion.split("&");
		if(sqlVersionNumber.length==0){
			return listmappoint;
		}
		// Version gate: major below 3, 3 with minor below 7, or 3.7 with patch below 4 returns the
		// empty list, and a major above 3 passes. Example: 3.7.17 passes, 3.6.22 and 3.7.3 return
		// empty.
		if(Integer.parseInt(sqlVersionNumber[0])<=3){
			if(Integer.parseInt(sqlVersionNumber[0])!=3){
				return listmappoint;
			}
			else{
				if(sqlVersionNumber.length==1){
					return listmappoint;
				}
				if(Integer.parseInt(sqlVersionNumber[1])<=7){
					if(Integer.parseInt(sqlVersionNumber[1])!=7){
						return listmappoint;
					}
					else{
						if(sqlVersionNumber.length==2){
							return listmappoint;
						}
						if(Integer.parseInt(sqlVersionNumber[2])<4){
							return listmappoint;
						}
					}
				}
			}
		}
		// if the length of searchkey is less than 3, then use MATCH operator to search stops and POIs containing the keyword as prefix
		if(searchString.length() < 3) {
			// The inner full-text table yields up to 10 rowids whose name matches, used as ids
			// into the stop table.
			String sqlStatementStopName = new StringBuilder("SELECT name,latitude,longitude,")
					.append("lineList").append(" FROM ").append("stoppoi_")
					.append(city).append(" WHERE id in (select rowid from stoppoi_fts_").append(city)
					.append(" where name match ?").append(" limit 10)")
					.toString();
			// using MATCH OPTION so you must add '*' after the search string
			String searchStoppoi = "*";
			String searchStoppoi2 = new StringBuilder(String.valueOf(searchString)).append(searchStoppoi).toString();

			// The search text is bound as a parameter rather than joined into the SQL.
			Cursor stopNameCursor = database.rawQuery(sqlStatementStopName, new String[] {searchStoppoi2});
			while(stopNameCursor.moveToNext())
			{
				// Coordinates pass through interpolatePair before the point is built.
				List list = interpolatePair((float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("latitude")), (float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("longitude")));
				// The fifth MapPoint argument is a label made of a fixed prefix and the stop's
				// line list.
				listmappoint.add(new MapPoint(stopNameCursor.getString(stopNameCursor.getColumnIndex("name")), ((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeBusstation, ("公交站："+stopNameCursor.getString(stopNameCursor.getColumnIndex("lineList")))));

			}

			// Same lookup for places, up to 30 rows.
			String sqlStatementPOI = new StringBuilder("SELECT name,latitude,longitude,")
					.append("address").append(" FROM ").append("poiquick_")
					.append(city).append(" WHERE id in (select rowid from poiquick_fts_").append(city)
					.append(" where name match ?").append(" limit 30)")
					.toString();

			String searchPOI = "*";
			String searchPOI2 = new StringBuilder(String.valueOf(searchString)).append(searchPOI).toString();

			Cursor cursor = database.rawQuery(sqlStatementPOI, new String[] {searchPOI2});
			while(cursor.moveToNext()) {
				List list=interpolatePair((float)cursor.getDouble(cursor.getColumnIndex("latitude")), (float)cursor.getDouble(cursor.getColumnIndex("longitude")));
				listmappoint.add(new MapPoint(cursor.getString(cursor.getColumnIndex("name")),((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeLocalPOI, cursor.getString(cursor.getColumnIndex("address"))));

			}
		}

		// else if the length of searchkey is 3 or more, then use MATCH with '*' on both sides of the keyword
		else {
			/* First query the stoppoi table through its full-text index */
			String sqlStatementStopName = new StringBuilder("SELECT name,latitude,longitude,")
					.append("lineList").append(" FROM ").append("stoppoi_")
					.append(city).append(" WHERE id in (select rowid from stoppoi_fts_").append(city)
					.append(" where name match ?").append(" limit 10)")
					.toString();
			// using MATCH OPTION so you must add '*' before and after the search string
			String searchStoppoi="*";
			// Three or more characters: the text is wrapped in '*' on both sides.
			String searchStoppoi2=new StringBuilder(String.valueOf(searchStoppoi)).append(searchString).append(searchStoppoi).toString();

			Cursor stopNameCursor = database.rawQuery(sqlStatementStopName, new String[] {searchStoppoi2});
			while(stopNameCursor.moveToNext())
			{
				List list = interpolatePair((float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("latitude")), (float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("longitude")));
				listmappoint.add(new MapPoint(stopNameCursor.getString(stopNameCursor.getColumnIndex("name")), ((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeBusstation, ("公交站："+stopNameCursor.getString(stopNameCursor.getColumnIndex("lineList")))));

			}

			/* Request the POI PART Second */
			String sqlStatementPOI = new StringBuilder("SELECT name,latitude,longitude,")
					.append("address").append(" FROM ").append("poiquick_")
					.append(city).append(" WHERE id in (select rowid from poiquick_fts_").append(city)
					.append(" where name match ?").append(" limit 30)")
					.toString();

			String searchPOI="*";
			String searchPOI2=new StringBuilder(String.valueOf(searchPOI)).append(searchString).append(searchPOI).toString();

			Cursor cursor = database.rawQuery(sqlStatementPOI, new String[] {searchPOI2});
			while(cursor.moveToNext()) {
				List list=interpolatePair((float)cursor.getDouble(cursor.getColumnIndex("latitude")), (float)cursor.getDouble(cursor.getColumnIndex("longitude")));
				listmappoint.add(new MapPoint(cursor.getString(cursor.getColumnIndex("name")),((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeLocalPOI, cursor.getString(cursor.getColumnIndex("address"))));

			}
		}

		// Stops and places are sorted together into one list.
		Collections.sort(listmappoint, new StopNameComparator(this));
		return listmappoint;
	}

	public final List searchPlacesByName(String searchString) {
		List listmappoint = new ArrayList();

		if(database == null || !database.isOpen()) {
			openDatabase();
		}

		// Query the stoppoi table, and match its station name using LIKE
		String sqlStatementStopName = new StringBuilder("SELECT * FROM ").append("stoppoi_")
				.append(city).append(" WHERE name like ?").append(" order by length(name) limit 30")
				.toString();
		// Substring match with LIKE '%text%', shortest names first, at most 30 stops and 30
		// places.
		String searchStoppoi="%";
		String searchStoppoi2=new StringBuilder(String.valueOf(searchStoppoi)).append(searchString).append(searchStoppoi).toString();
		Cursor stopNameCursor = database.rawQuery(sqlStatementStopName, new String[] {searchStoppoi2});
		while(stopNameCursor.moveToNext())
		{
			List list = interpolatePair((float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("latitude")), (float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("longitude")));
			listmappoint.add(new MapPoint(stopNameCursor.getString(stopNameCursor.getColumnIndex("name")), ((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeBusstation, ("公交站："+stopNameCursor.getString(stopNameCursor.getColumnIndex("lineList")))));
		}

		/* Request the POI PART Second */
		String sqlStatementPOI = new StringBuilder("SELECT name,latitude,longitude,")
				.append("address").append(" FROM ").append("poiquick_")
				.append(city).append(" WHERE name like ?").append(" order by length(name) limit 30")
				.toString();

		String searchPOI="%";
		String searchPOI2=new StringBuilder(String.valueOf(searchPOI)).append(searchString).append(searchPOI).toString();

		Cursor cursor = database.rawQuery(sqlStatementPOI, new String[] {searchPOI2});
		while(cursor.moveToNext()) {
			List list=interpolatePair((float)cursor.getDouble(cursor.getColumnIndex("latitude")), (float)cursor.getDouble(cursor.getColumnIndex("longitude")));


			listmappoint.add(new MapPoint(cursor.getString(cursor.getColumnIndex("name")),((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeLocalPOI, cursor.getString(cursor.getColumnIndex("address"))));

		}
		// The handle is closed after each search; the next search reopens it.
		database.close();

		if(listmappoint.size() == 0) {
			return listmappoint;
		}

		else {
			Collections.sort(listmappoint, new StopNameComparator(this));

			// keep at most the first 10 results
			if(listmappoint.size() > 10) {
				// subList returns a view of the sorted list, not a separate copy.
				return listmappoint.subList(0, 10);
			}
			else {
				return listmappoint;
			}
		}
	}

    public final List findMatches(String text) {
        // Empty input returns null rather than an empty list.
        if (text.length() == 0)
            return null;

        List ret = new ArrayList();
        Pattern pa = Pattern.compile("\\d+");
        Matcher ma = pa.matcher(text);
        int bCode = 0;
        // Only the first run of digits counts, whatever its length, and "0" acts like no digits.
        if (ma.find())
            bCode = new java.math.BigInteger(ma.group()).signum();
        // BigInteger keeps long digit runs from overflowing; signum is 0 for all-zero digits and 1
        // otherwise. A line matches when containsText accepts the input; otherwise, with no
        // nonzero number, it matches when equalsName accepts one of its stops.
        for (int i = 0; i < busLines.size(); i++) {
            BusLine br = (BusLine) busLines.get(i);
            if (br.containsText(text)) {
                ret.add(br.toPoint());
            } else if ((bCode == 0)) {
                // 输入不含数字时，查找经过该站名的线路
                if (i == busLines.size() - 1) {
                    boolean fs = false;
                    for (int j = br.getSequence(); j < nodes.size(); j++) {
                        if (stations.get(nodes.get(j).getStationId()).equalsName(text)) {
                            fs = true;
                            break;
                        }
                    }
                    if (fs) {
                        ret.add(br.toPoint());
                    }
                } else {
                    boolean fs = false;
                    for (int j = br.getSequence(); j < ((BusLine) busLines.get(i + 1)).getSequence(); j++) {
                        if (stations.get(nodes.get(j).getStationId()).equalsName(text)) {
                            fs = true;
                            break;
                        }
                    }
                    if (fs) {
                        ret.add(br.toPoint());
                    }
                }
            }
            // Checked after each line, so the list can reach 31 entries.
            if (ret.size() > 30)
                break;
        }

        Collections.sort(ret, new StationPriorityComparator(this));
        return ret;
    }

    /**
     * Expects boardCandidates sorted by getSubwaySite() and alightCandidates by getTransferSite(), ascending. Routes are
     * collected in pendingRoutes under a "name,type" key of the boarding station, and
     * candidateScores holds at most four such keys.
     */
    private void collectRoutes(MapPoint start, MapPoint end) {

        // keep only the first alight candidate of each transfer station
        int lastTransferSite = -1;
        // Duplicates are dropped only when they are adjacent, so this relies on the sort by getTransferSite().
        // The -1 start assumes getTransferSite() is never -1.
        for (int i = 0; i < alightCandidates.size(); i++) {
                // Keeps the first candidate of each run of one transfer station.
                if(lastTransferSite != ((TransferCandidate)alightCandidates.get(i)).getTransferSite()) {
                        lastTransferSite = ((TransferCandidate)alightCandidates.get(i)).getTransferSite();
                        distinctAlightCandidates.add((TransferCandidate)alightCandidates.get(i));
                }
        }

        // merge both sorted lists, pairing boarding and alighting candidates that share a transfer station
        for (int i = 0, j = 0; i < boardCandidates.size() && j < distinctAlightCandidates.size();) {
                // A boarding candidate is passed over when its getEndpointSite() equals the alighting
                // candidate's getEndpointSite().
                if (((TransferCandidate)boardCandidates.get(i)).getEndpointSite() == ((TransferCandidate)distinctAlightCandidates.get(j)).getEndpointSite()) {
                        i ++;
                }

                // On a shared transfer station the pair is recorded and only the board side moves,
                // so several boarding candidates with one linked station can share one alighting
                // candidate; each match adds to both lists at the same index.
                if (i < boardCandidates.size() && j < distinctAlightCandidates.size()
                                && ((TransferCandidate)boardCandidates.get(i)).getSubwaySite() == ((TransferCandidate)distinctAlightCandidates.get(j)).getTransferSite()) {
                        matchedStart.add((TransferCandidate)boardCandidates.get(i));
                        candidateList.add((TransferCandidate)distinctAlightCandidates.get(j));
                        i ++;
                }

                if (i < boardCandidates.size() && j < distinctAlightCandidates.size()
                                && ((TransferCandidate)boardCandidates.get(i)).getSubwaySite() > ((TransferCandidate)distinctAlightCandidates.get(j)).getTransferSite()) {
                        j ++;
                }

                if (i < boardCandidates.size() && j < distinctAlightCandidates.size()
                                && ((TransferCandidate)boardCandidates.get(i)).getSubwaySite() < ((TransferCandidate)distinctAlightCandidates.get(j)).getTransferSite()) {
                        i ++;
                }
        }

        int boardNode;
        int boardStation;
        int firstLine;
        int transferAlightNode;
        int transferAlightStation;
        int transferBoardNode;
        int transferBoardStation;
        int secondLine;
        int alightStation;
        int alightNode;
        int i;
        int j;
        // matchedStart and candidateList are read pairwise by index.
        for (i = 0; i < matchedStart.size(); i++) {

                boardNode = ((TransferCandidate)matchedStart.get(i)).getEndpointNode();
                boardStation = ((TransferCandidate)matchedStart.get(i)).getEndpointSite();
                firstLine = ((TransferCandidate)matchedStart.get(i)).getLineIndex();
                transferAlightNode = ((TransferCandidate)matchedStart.get(i)).getTransferNode();
                transferAlightStation = ((TransferCandidate)matchedStart.get(i)).getTransferSite();

                // Alighting candidates use the fields in a different order: getTransferNode() is the transfer
                // node, getTransferSite() the transfer station, getEndpointSite() the final station and getEndpointNode() the final node.
                transferBoardNode = ((TransferCandidate)candidateList.get(i)).getTransferNode();
                transferBoardStation = ((TransferCandidate)candidateList.get(i)).getTransferSite();
                secondLine = ((TransferCandidate)candidateList.get(i)).getLineIndex();
                alightStation = ((TransferCandidate)candidateList.get(i)).getEndpointSite();
                alightNode = ((TransferCandidate)candidateList.get(i)).getEndpointNode();

                // Both rides must go forward: boarding before the first alighting node, and the
                // transfer boarding before the final alighting node.
                if (boardNode < transferAlightNode && transferBoardNode < alightNode) {

                        // This check only logs.
                        if (((TransferCandidate)candidateList.get(i)).getTransferSite() != ((TransferCandidate)matchedStart.get(i)).getSubwaySite()) {
                                Log.i("error", "======+++---+++--- Not Match !!! ======+++---+++---");
                        }

                        String boardName = stations.get(boardStation).getName();
                        double boardLatitude = nodes.get(boardNode).getLatitude();
                        double boardLongitude = nodes.get(boardNode).getLongitude();
                        MapPoint boardPoint = new MapPoint(boardName, boardLatitude, boardLongitude, PointType.PointTypeBusstation, boardStation);
                        boardPoint.setSequence(0);
                        // Sequence 0, so the score is the walk from the start.
                        boardPoint.setRank(boardPoint.distanceTo(start));
                        // keep the four best-scored boarding stations; worstScore/worstKey track the weakest of them
                        if (candidateScores.size() < maxCandidates) {
                                if (!candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                        candidateScores.put(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()), boardPoint.getSequence() * -500 + boardPoint.getRank());
                                        if (candidateScores.size() == maxCandidates) {
                                                worstScore = 999999;
                                        }
                                }
                        }
                        else {
                                if (!candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                        if ((boardPoint.getSequence() * -500 + boardPoint.getRank()) >= worstScore) {
                                                continue;
                                        }
                                        candidateScores.put(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()), boardPoint.getSequence() * -500 + boardPoint.getRank());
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
                                        String evictedKey = worstKey;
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

                                        if (evictedKey.equals(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                                continue;
                                        }

                                        pendingRoutes.remove(evictedKey);
                                }
                        }
                        RouteSearchResult tempRoute = new RouteSearchResult();
                        tempRoute.setWalkTime(0);
                        tempRoute.setTaxiCost(0);
                        tempRoute.setStartPoint(boardPoint);
                        String alightName = stations.get(alightStation).getName();
                        double alightLatitude = nodes.get(alightNode).getLatitude();
                        double alightLongitude = nodes.get(alightNode).getLongitude();
                        MapPoint alightPoint = new MapPoint(alightName, alightLatitude, alightLongitude, PointType.PointTypeBusstation, alightStation);
                        tempRoute.setEndPoint(alightPoint);
                        String transferAlightName = stations.get(transferAlightStation).getName();
                        double transferAlightLatitude = nodes.get(transferAlightNode).getLatitude();
                        double transferAlightLongitude = nodes.get(transferAlightNode).getLongitude();
                        MapPoint transferAlightPoint = new MapPoint(transferAlightName, transferAlightLatitude, transferAlightLongitude, PointType.PointTypeBusstation, transferAlightStation);
                        String transferBoardName = stations.get(transferBoardStation).getName();
                        double transferBoardLatitude = nodes.get(transferBoardNode).getLatitude();
                        double transferBoardLongitude = nodes.get(transferBoardNode).getLongitude();
                        MapPoint transferBoardPoint = new MapPoint(transferBoardName, transferBoardLatitude, transferBoardLongitude, PointType.PointTypeBusstation, transferBoardStation);
                        // distance is the walk from the final stop to the destination; duration
                        // adds the walk from the start and the walk between the two transfer
                        // stops.
                        tempRoute.setDistance(alightPoint.distanceTo(end));
                        transferCost = boardPoint.distanceTo(start);
                        int last = transferAlightPoint.distanceTo(transferBoardPoint);
                        tempRoute.setDuration(tempRoute.getDistance() + transferCost + last);
                        List newRoute = new ArrayList();
                        String firstLineName = busLines.get(firstLine).getLineName();
                        // sightseeing and night lines are skipped
                        if (firstLineName.contains("观光") || firstLineName.contains("夜线") || firstLineName.contains("夜班") || firstLineName.contains("夜间")) {
                        	if (candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                if (!pendingRoutes.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                        candidateScores.remove(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()));
                                }
                        	}
                        	continue;
                        }
                        String firstLineUid = busLines.get(firstLine).getLineUid();
                        StationInfo tempStationInfo1 = new StationInfo (firstLineUid, boardName, transferAlightName);
                        tempStationInfo1.setCity(firstLineName);
                        tempStationInfo1.setCount(boardNode);
                        tempStationInfo1.setRadius(transferAlightNode);
                        // This is the difference of the cumulative getPriority() values between the
                        // alighting and boarding nodes of the first leg.
                        tempRoute.setWalkTime(nodes.get(transferAlightNode).getPriority() - nodes.get(boardNode).getPriority());
                        // a zero length means broken line data: show the line's stations
                        if (tempRoute.getWalkTime() == 0) {
                                int lineEnd;
                                int nodeIndex;
                                // A line's nodes run from its getSequence() up to the next line's getSequence(), or to
                                // the end of nodes for the last line.
                                if (firstLine + 1 < busLines.size()) {
                                        lineEnd = busLines.get(firstLine + 1).getSequence();
                                }
                                else {
                                        lineEnd = nodes.size();
                                }
                                nodeIndex = busLines.get(firstLine).getSequence();
                                String lineInfo = "";
                                for (; nodeIndex < lineEnd; nodeIndex++) {
                                        lineInfo = lineInfo + "SID:" + nodes.get(nodeIndex).getPosition() + "BID:" + nodes.get(nodeIndex).getLineId() + " NID:" + nodes.get(nodeIndex).getStationId() + " lati:" + nodes.get(nodeIndex).getLatitude() + " longi:" + nodes.get(nodeIndex).getLongitude() + " distance:" + nodes.get(nodeIndex).getPriority();
                                }
                                // A zero ride length shows a dialog listing each node of the first
                                // line as SID, BID, NID, coordinates and getPriority(); the route
                                // is still built after it is shown.
                                new MessageDialog(appContext, "错误：busline info", lineInfo).show();
                        }
                        tempRoute.setTaxiCost(0);
                        tempStationInfo1.setLastTime(firstLine);
                        tempStationInfo1.setFirstTime(transferCost);
                        newRoute.add(tempStationInfo1);
                        String secondLineName = busLines.get(secondLine).getLineName();
                        if (secondLineName.contains("观光") || secondLineName.contains("夜线") || secondLineName.contains("夜班") || secondLineName.contains("夜间")) {
                        	if (candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                if (!pendingRoutes.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                        candidateScores.remove(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()));
                                }
                        	}
                        	continue;
                        }
                        String secondLineUid = busLines.get(secondLine).getLineUid();
                        StationInfo tempStationInfo2 = new StationInfo(secondLineUid, transferBoardName, alightName);
                        tempStationInfo2.setCity(secondLineName);
                        tempStationInfo2.setCount(transferBoardNode);
                        tempStationInfo2.setRadius(alightNode);
                        tempRoute.setWalkTime(tempRoute.getWalkTime() + nodes.get(alightNode).getPriority() - nodes.get(transferBoardNode).getPriority());
                        // This second check also lists the first line's nodes.
                        if (tempRoute.getWalkTime() == 0) {
                                int lineEnd;
                                int nodeIndex;
                                if (firstLine + 1 < busLines.size()) {
                                        lineEnd = busLines.get(firstLine + 1).getSequence();
                                }
                                else {
                                        lineEnd = nodes.size();
                                }
                                nodeIndex = busLines.get(firstLine).getSequence();
                                String lineInfo = "";
                                for (; nodeIndex < lineEnd; nodeIndex++) {
                                        lineInfo = lineInfo + "SID:" + nodes.get(nodeIndex).getPosition() + "BID:" + nodes.get(nodeIndex).getLineId() + " NID:" + nodes.get(nodeIndex).getStationId() + " lati:" + nodes.get(nodeIndex).getLatitude() + " longi:" + nodes.get(nodeIndex).getLongitude() + " distance:" + nodes.get(nodeIndex).getPriority();
                                }
                                new MessageDialog(appContext, "错误：busline info", lineInfo).show();                          		
                        }
                        tempStationInfo2.setLastTime(secondLine);
                        tempStationInfo2.setFirstTime(last);
                        newRoute.add(tempStationInfo2);
                            tempRoute.setRoutes(newRoute);

                        // First and second rides, checked below for airport lines.
                        bestLeg = (StationInfo)tempRoute.getRoutes().get(0);
                        currentLeg = (StationInfo)tempRoute.getRoutes().get(1);
                        // airport lines count only when the leg starts or ends at an airport
                        if (((busLines.get(bestLeg.getLastTime()).getLineType() == 3
                                && !bestLeg.getCode().contains("航站楼")
                                && !bestLeg.getCode().contains("机场"))
                                || (busLines.get(currentLeg.getLastTime()).getLineType() == 3 && !currentLeg.getAddress().contains("航站楼") && !currentLeg.getAddress().contains("机场")))) {
                                if (candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                        if (!pendingRoutes.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                                candidateScores.remove(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()));
                                        }
                                }
                        }
                        else {
                            tempRoute.setMessage(bestLeg.getCity());
                            // Stops of both rides.
                            tempRoute.setTransferCount(bestLeg.getRadius() - bestLeg.getCount() + currentLeg.getRadius() - currentLeg.getCount());
                            // A fixed 500 for the change plus 50 per stop. Example: 15 stops,
                            // distance 200, duration 1400 and walkTime 6000 give 750 + 500 + 60 +
                            // 420 + 300 = 2030.
                            tempRoute.setWalkDistance((int) (tempRoute.getTransferCount()*50 + 500 + 0.3f*tempRoute.getDistance() + 0.3f*tempRoute.getDuration() + 0.05f*tempRoute.getWalkTime()));
                            List tempPendingRoutes = new ArrayList();
                            if (candidateScores.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                    if (pendingRoutes.containsKey(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()))) {
                                            tempPendingRoutes = pendingRoutes.get(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()));
                                    }
                                    tempPendingRoutes.add(tempRoute);
                                    pendingRoutes.put(boardPoint.getName() + "," + PointType.toIndex(boardPoint.getType()), tempPendingRoutes);
                            }
                        }
                }
        }
}
}
