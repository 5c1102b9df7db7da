package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import edu.valtarix.ioptimize.data.AppStorage;
import edu.valtarix.ioptimize.data.BusLine;
import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;
import edu.valtarix.ioptimize.data.RoutePlan;
import edu.valtarix.ioptimize.data.Station;
import edu.valtarix.ioptimize.data.StationRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Route planner over one city's stop data. The static lists are shared by every instance and hold
 * one city at a time, tracked by currentCity; the instance lists are working state for planRoute.
 */
public final class RoutePlanner {
	private RoutePlan planResult;

	private static Boolean loaded = false;

	static Boolean cacheReady = false;

	private static String currentCity = "";

	static ArrayList busLines = new ArrayList();

	static ArrayList stations = new ArrayList();

	static ArrayList candidateIndices = new ArrayList();

	static ArrayList edgeLinks = new ArrayList();

	static ArrayList edges = new ArrayList();

	static ArrayList nodes = new ArrayList();

	static ArrayList edges2 = new ArrayList(0);

	static ArrayList lineRanges = new ArrayList();

	static ArrayList mapEdges = new ArrayList();

	private static SQLiteDatabase database = null;

	String currentLineName;

	private String dbPath;

	static String city = "beijing";

	double baseDistance;

	boolean forceBus;

	boolean endOnMetro;

	private int lowerBound;

	private int maxSearchRadius;

	List candidates;

	List candidateLines;

	List lineCodes;

	List endCandidates;

	int endNode;

	List endSubwayCandidates;

	List distanceList;

	List candidatePaths;

	List busLegs;

	List candidateRecords;

	int cost;

	int candidateIndex;

	int rank;

	int high;

	int pathIndex;

	private HashMap pendingRoutes;

	private HashMap candidateScores;

	int worstScore;

	String worstKey;

	public final RoutePlan planRoute(MapPoint start, MapPoint end) {
		// Plans routes between the start and end points and returns the resulting RoutePlan.
		
		/* 1. Preparation */
		planResult = new RoutePlan(start, end);
		baseDistance = start.distanceTo(end);
		this.forceBus = false;
		this.endOnMetro = false;

		// Determine the search radius for bus stops.
		this.lowerBound = (int)((double)this.baseDistance / 3.0);
		if ((double)this.lowerBound > 1500.0) {
			this.lowerBound = 1500;
		}

		// The subway radius is 1.4 times the bus radius, capped at 2000. For example 1000 gives
		// 1400, and the 1500 cap would give 2100, so it clips to 2000.
		this.maxSearchRadius = (int)((double)this.lowerBound * 1.4);
		if ((double)this.maxSearchRadius > 2000.0) {
			this.maxSearchRadius = 2000;
		}

		this.pendingRoutes = new HashMap();
		this.candidateScores = new HashMap();
		// worstScore and worstKey are reset on every call, with 999999 as the starting worst
		// score.
		this.worstScore = 999999;
		this.worstKey = "";

		/* 2. Find Candidate Bus Stops */
		/* Binary search on latitude for the start position in the sorted stop index */
		this.rank = 0;
		// Binary search over edgeLinks, which must hold indices into stations sorted by ascending
		// latitude. It stops once the window is two entries or fewer, so high lands at or just
		// above the first stop at the start latitude. The two scans below go up from high and down
		// from high - 1, so each stop in the band is visited once.
		this.high = edgeLinks.size() - 1;
		double startLatitude = start.getLatitude();
		double startLongitude = start.getLongitude();

		while(this.rank <= this.high) {
			this.pathIndex = this.rank + ((int) Math.floor((this.high - this.rank)/2));
			int stationIndex = ((Integer)edgeLinks.get(this.pathIndex)).intValue();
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
		for(int idx = this.high; idx < edgeLinks.size(); ++idx) {
			// The band is 0.015 degrees of latitude, roughly 1.7 km at 111 km per degree. That
			// covers lowerBound's 1500 cap, so stops past the band cannot be within radius.
			if(((StationRecord)stations.get(((Integer)edgeLinks.get(idx)).intValue())).getLatitude() > startLatitude + 0.015) {
				break;
			}

			this.candidateIndex = ((Integer)edgeLinks.get(idx)).intValue();
			this.cost = distanceMeters(startLatitude, startLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			// Only stationType 1 records count in the bus scans. setIndex stores the distance on
			// the shared station record, so a later scan for another point overwrites it.
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				candidates.add(Integer.valueOf(this.candidateIndex));
			}
		}



		/* lower index */
		for(int idx = this.high - 1; idx >= 0; --idx) {
			if(((StationRecord)stations.get(((Integer)edgeLinks.get(idx)).intValue())).getLatitude() < startLatitude - 0.015) {
				break;
			}

			this.candidateIndex = ((Integer)edgeLinks.get(idx)).intValue();
			this.cost = distanceMeters(startLatitude, startLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				candidates.add(Integer.valueOf(this.candidateIndex));
			}


		}

		/* 3. Sort these candidate bus stops */
		Collections.sort(candidates, new CandidateComparator(this));

		/* 4. For the 25 nearest bus stops, collect their linked stations */
		for(int idx = 0; idx < 25 && idx < candidates.size(); ++idx) {
			List transferLines = ((StationRecord)stations.get(((Integer)candidates.get(idx)).intValue())).getTransferLines();

			for(int k = 0; k < transferLines.size(); ++k) {
				busLegs.add((Station)nodes.get(((Integer)transferLines.get(k)).intValue()));
			}
		}

		/* 5. Look for subway stations that are close to the origin */
		if(edges.size() > 0) {
			this.rank = 0;
			this.high = edges.size() - 1;
			double originLatitude = start.getLatitude();
			double originLongitude = start.getLongitude();

			while(this.rank <= this.high) {
				this.pathIndex = this.rank + (this.high - this.rank) / 2;
				int stationIndex = ((Integer)edges.get(this.pathIndex)).intValue();
				if(((StationRecord)stations.get(stationIndex)).getLatitude() < originLatitude) {
					this.rank = this.pathIndex + 1;
				} else {
					this.high = this.pathIndex;
				}

				if(this.high - this.rank <= 1) {
					break;
				}
			}

			int idx = this.high;

			/* Scan forward */
			while(idx < edges.size() && ((StationRecord)stations.get(((Integer)edges.get(idx)).intValue())).getLatitude() <= originLatitude + 0.03) {
				this.candidateIndex = ((Integer)edges.get(idx)).intValue();
				this.cost = distanceMeters(originLatitude, originLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				// Only stationType 0 records count in the subway scans.
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					lineCodes.add(Integer.valueOf(this.candidateIndex));
				}

				++idx;
				if(idx > edges.size()) {
					break;
				}
			}

			/* Scan backward */
			for(int back = this.high - 1; back >= 0 && ((StationRecord)stations.get(((Integer)edges.get(back)).intValue())).getLatitude() >= originLatitude - 0.03; --back) {
				this.candidateIndex = ((Integer)edges.get(back)).intValue();
				this.cost = distanceMeters(originLatitude, originLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					lineCodes.add(Integer.valueOf(this.candidateIndex));
				}
			}

			Collections.sort(lineCodes, new CandidateComparator(this));
			int selected = 0;

			// At most two origin subway stations are picked. The first is always taken and its
			// line ids go into distanceList.
			for(int pos = 0; selected < 2 && pos < lineCodes.size(); ++pos) {

				/* First one */
				if(selected == 0) {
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
								// This break only leaves the inner loop; the outer loop keeps
								// checking the remaining lines, with shared already set.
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
					candidateLines.add(lineCodes.get(pos));
					++selected;
				}

			}

			// In beijing, forceBus is set when a picked origin station lies on either named line.
			// The first name is matched by contains, the second by equals.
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
		this.high = edgeLinks.size() - 1;
		double destLatitude = end.getLatitude();
		double destLongitude = end.getLongitude();

		while(this.rank <= this.high) {
			this.pathIndex = this.rank + (this.high - this.rank)/ 2;
			int stationIndex = ((Integer)edgeLinks.get(this.pathIndex)).intValue();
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
		for(int idx = this.high; idx < edgeLinks.size() && ((StationRecord)stations.get(((Integer)edgeLinks.get(idx)).intValue())).getLatitude() <= destLatitude + 0.015; ++idx) {
			this.candidateIndex = ((Integer)edgeLinks.get(idx)).intValue();
			this.cost = distanceMeters(destLatitude, destLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				endCandidates.add(Integer.valueOf(this.candidateIndex));
			}
		}

		/* Scan backward */
		for(int idx = this.high - 1; idx >= 0 && ((StationRecord)stations.get(((Integer)edgeLinks.get(idx)).intValue())).getLatitude() >= destLatitude - 0.015; --idx) {
			this.candidateIndex = ((Integer)edgeLinks.get(idx)).intValue();
			this.cost = distanceMeters(destLatitude, destLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
			if(this.cost < this.lowerBound && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 1) {
				((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
				endCandidates.add(Integer.valueOf(this.candidateIndex));
			}
		}

		Collections.sort(endCandidates, new CandidateComparator(this));

		for(int idx = 0; idx < 25 && idx < endCandidates.size(); ++idx) {
			List transferLines = ((StationRecord)stations.get(((Integer)endCandidates.get(idx)).intValue())).getTransferLines();

			for(int k = 0; k < transferLines.size(); ++k) {
				candidateRecords.add((Station)nodes.get(((Integer)transferLines.get(k)).intValue()));
			}
		}

		if(edges.size() > 0) {
			this.rank = 0;
			this.high = edges.size() - 1;
			double subwayDestLatitude = end.getLatitude();
			double subwayDestLongitude = end.getLongitude();

			while(this.rank <= this.high) {
				this.pathIndex = this.rank + (this.high - this.rank) / 2;
				int stationIndex = ((Integer)edges.get(this.pathIndex)).intValue();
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
			for(int idx = this.high; idx < edges.size() && ((StationRecord)stations.get(((Integer)edges.get(idx)).intValue())).getLatitude() <= subwayDestLatitude + 0.03; ++idx) {
				this.candidateIndex = ((Integer)edges.get(idx)).intValue();
				this.cost = distanceMeters(subwayDestLatitude, subwayDestLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					endSubwayCandidates.add(Integer.valueOf(this.candidateIndex));
				}
			}

			/* Scan backward */
			for(int idx = this.high - 1; idx >= 0 && ((StationRecord)stations.get(((Integer)edges.get(idx)).intValue())).getLatitude() >= subwayDestLatitude - 0.03; --idx) {
				this.candidateIndex = ((Integer)edges.get(idx)).intValue();
				this.cost = distanceMeters(subwayDestLatitude, subwayDestLongitude, ((StationRecord)stations.get(this.candidateIndex)).getLatitude(), ((StationRecord)stations.get(this.candidateIndex)).getLongitude());
				if(this.cost < this.maxSearchRadius && ((StationRecord)stations.get(this.candidateIndex)).getStationType() == 0) {
					((StationRecord)stations.get(this.candidateIndex)).setIndex(this.cost);
					endSubwayCandidates.add(Integer.valueOf(this.candidateIndex));
				}
			}

			Collections.sort(endSubwayCandidates, new CandidateComparator(this));
			if(endSubwayCandidates.size() > 0) {
				this.endNode = ((Integer)endSubwayCandidates.get(0)).intValue();
			}
		}

		// This relies on endNode being -1 when no destination subway station was found, because
		// planRoute assigns it only when endSubwayCandidates is non-empty.
		if(city.equals("beijing") && this.endNode != -1) {
			for(int idx = 0; idx < ((StationRecord)stations.get(this.endNode)).getLineIds().size(); ++idx) {
				// Both names are matched by contains here, unlike the origin check.
				if((((BusLine)busLines.get(((Integer)((StationRecord)stations.get(this.endNode)).getLineIds().get(idx)).intValue())).getLineUid()).contains("地铁9号线") || (((BusLine)busLines.get(((Integer)((StationRecord)stations.get(this.endNode)).getLineIds().get(idx)).intValue())).getLineUid()).contains("地铁房山线")) {
					this.endOnMetro = true;
					break;
				}
			}
		}

		/* 6. Build the candidate routes */
		this.buildTransferRoutes(start, end);
		this.buildTransfers(start, end);
		this.collectCandidates(start, end);
		this.collectRoutes(start, end);
		this.addBusTransfers(start, end);
		this.addSubwayTransfers(start, end);

		/* 7. Further planning steps, only when no candidate was scored */
		if(candidateScores.size() == 0) {
			this.planRoute2(start, end);
			this.relaxRoutes(start, end);
			this.planRoutes(start, end);
			this.buildTransferPlans(start, end);
		}

		/* Finalize the plans */
		this.finalizePlans(start, end);

		return planResult;
	}

	/**
	 * Returns the toPoint of every line through station kk, sorted by StationPriorityComparator.
	 */
	public final List getLineNames(int kk) {
		List arraylist = new ArrayList();
		List localArrayList = (((StationRecord)stations.get(kk))).getLineIds();
		for(int k2 = 0; k2 < localArrayList.size(); k2 ++)
		{
			arraylist.add((((BusLine)busLines.get(((Integer)localArrayList.get(k2)).intValue())).toPoint()));
		}
		Collections.sort(arraylist, new StationPriorityComparator(this));
		return arraylist;
	}

	public final void loadCityDatabase(Context context) {
		// An empty city unloads everything: caches are cleared, the database is closed, and both
		// flags end false.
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
			loaded = false;
			cacheReady = false;
		}
		else {
			// Both flags are true while a new city is switched in. loaded drops to false before
			// the loader thread starts; cacheReady is left true here.
			loaded = true;
			cacheReady = true;

			currentCity = city;

			// Close the previous database
			if(database != null && database.isOpen()) {
				database.close();
			}

			// Open the database of the city, copying it from the raw resource when missing
			currentLineName = new StringBuilder(String.valueOf(AppStorage.dataPath)).append("/").toString();
			dbPath = new StringBuilder(String.valueOf(currentLineName)).append("bus_stop_").append(city)
					.append(".db").toString();

			try {
				File dbFile = new File(dbPath);
				// An existing database file is opened as is. Otherwise the raw resource is copied
				// to dbPath in 10240-byte chunks first.
				if(dbFile.exists()) {
					database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					if(database != null && database.isOpen()) {

					}
					else {
						Log.i("databaseOperation", "Could not open db: " + dbPath);
					}
				}
				else if(!dbFile.exists()) {
					InputStream inputStream = context.getResources().openRawResource(
							edu.valtarix.ioptimize.tshua.R.raw.bus_stop_beijing);
					FileOutputStream fileStream = new FileOutputStream(dbPath);
					byte buffer[] = new byte[10240];
					int count = 0;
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

			// The database is closed before OfflineDataLoader is started with this planner.
			database.close();

			loaded = false;
			new Thread(new edu.valtarix.ioptimize.route.OfflineDataLoader(this)).start();
		}
	}

	// Full-text search over stops and POIs; needs SQLite 3.7.4 or later, else returns an empty list.
	public final List searchPlacesFts(String searchString) {
		List listmappoint = new ArrayList();
		List cursorlist = new ArrayList();

		if(database != null) {
			if(!database.isOpen())
				openDatabase();
		}
		else if(database == null)
			openDatabase();

		Cursor sqctime=database.rawQuery("select sqlite_version() AS sqlite_version",null);
		String sqlVersion="";

		while (sqctime.moveToNext()) {
			sqlVersion += sqctime.getString(0);
		}
		// The version text is split after replacing dots, because split takes a regex and a bare
		// "." would match every character. For example "3.7.17" becomes 3, 7, 17 and passes, while
		// "3.6.22" returns the empty list.
		sqlVersion=sqlVersion.replace(".", "&");
		String []sqlVersionNumber=sqlVersion.split("&");
		if(sqlVersionNumber.length==0){
			return listmappoint;
		}
		// A major version above 3, or 3.8 and up, passes without looking at further parts. Any
		// missing part under 3.7 returns the empty list.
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
			// Table names are built from city; only the search key is bound as a parameter.
			String sqlStatementStopName = new StringBuilder("SELECT name,latitude,longitude,")
					.append("lineList").append(" FROM ").append("stoppoi_")
					.append(city).append(" WHERE id in (select rowid from stoppoi_fts_").append(city)
					.append(" where name match ?").append(" limit 10)")
					.toString();
			// using MATCH OPTION so you must add '*' after the search string
			String searchStoppoi = "*";
			String searchStoppoi2 = new StringBuilder(String.valueOf(searchString)).append(searchStoppoi).toString();

			Cursor stopNameCursor = database.rawQuery(sqlStatementStopName, new String[] {searchStoppoi2});
			while(stopNameCursor.moveToNext())
			{
				// The first two entries of the list returned by interpolatePair are used as the
				// point's latitude and longitude.
				List list = interpolatePair((float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("latitude")), (float)stopNameCursor.getDouble(stopNameCursor.getColumnIndex("longitude")));
				listmappoint.add(new MapPoint(stopNameCursor.getString(stopNameCursor.getColumnIndex("name")), ((Float)list.get(0)).floatValue(), ((Float)list.get(1)).floatValue(), PointType.PointTypeBusstation, ("公交站："+stopNameCursor.getString(stopNameCursor.getColumnIndex("lineList")))));

			}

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

		// The full-text results are sorted but not truncated, and the database is left open.
		Collections.sort(listmappoint, new StopNameComparator(this));
		return listmappoint;
	}

	/**
	 * Substring search with LIKE "%key%". Each table is ordered by name length, so shorter names
	 * come first, with up to 30 rows per table.
	 */
	public final List searchPlacesByName(String searchString) {
		List listmappoint = new ArrayList();
		List cursorlist = new ArrayList();

		if(database == null || !database.isOpen()) {
			openDatabase();
		}

		// Query the stoppoi table, and match its station name using LIKE
		String sqlStatementStopName = new StringBuilder("SELECT * FROM ").append("stoppoi_")
				.append(city).append(" WHERE name like ?").append(" order by length(name) limit 30")
				.toString();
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
		// The database is closed after every call; the next search reopens it through
		// openDatabase.
		database.close();

		if(listmappoint.size() == 0) {
			return listmappoint;
		}

		else {
			Collections.sort(listmappoint, new StopNameComparator(this));

			// keep at most the first 10 results
			if(listmappoint.size() > 10) {
				// subList returns a view backed by listmappoint, not a copy.
				List slicedlist = listmappoint.subList(0, 10);
				return slicedlist;
			}
			else {
				return listmappoint;
			}
		}
	}
}
