/*
 * Persists two per-city histories in SharedPreferences files named by a prefix plus the city:
 * searched places, and lines or stations. Each column of an entry is kept as its own '&'-joined
 * string under its own key. The add methods read every column, put the new entry first, drop an
 * older entry with the same name, keep a bounded number of older entries and commit all keys in
 * one edit. The get methods split the same keys and rebuild MapPoint lists by index, so all
 * columns must stay the same length. Every public call overwrites the prefs handle and the working
 * arrays held in fields.
 */
package edu.valtarix.ioptimize.route;

import android.content.Context;
import android.content.SharedPreferences;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's search and line/station histories in SharedPreferences.
 */
public final class HistoryStore {
	// maximum number of previous entries kept when a new one is added
	private int maxCount = 15;
	
	/**
	 * Used only to open the preference file for a city.
	 */
	private Context context;

	/**
	 * Set again at the start of each public method to the file for the current city and history
	 * kind, so it only reflects the last call.
	 */
	private SharedPreferences prefs = null;

	/**
	 * Each history is stored as parallel '&'-joined strings, one per key. Entry i is the i-th
	 * element of every list, so '&' inside a text value is stored as "%26" ('%' as "%25").
	 */
	private String[] names = null;
	/**
	 * Addresses, short names and ids are split with limit -1, so an empty value at the end still
	 * yields an element and index i exists in every column.
	 */
	private String[] addresses = null;
	private String[] lats = null;
	private String[] lons = null;
	private String[] shortnames = null;
	private String[] stype = null;
	private String[] sid = null;
	/**
	 * Joined strings exactly as last read, before splitting.
	 */
	private String rawNames = null;
	private String rawAddresses = null;
	private String rawLats = null;
	private String rawLons = null;
	private String rawShortNames = null;
	private String rawStype = null;
	private String rawSid = null;
	
	/**
	 * Keeps the default limit of 15 older entries per add.
	 */
	public HistoryStore(Context context) {
		this.context = context;
	}

	/**
	 * '%' must be replaced first, so the "%26" made from '&' is not escaped again; "a&b%" becomes
	 * "a%26b%25".
	 */
	private static String escape(String value) {
		return value.replace("%", "%25").replace("&", "%26");
	}

	/**
	 * "%26" must be restored first. The literal text "%26" is stored as "%2526", which holds no
	 * "%26", so it becomes "%26" again; restoring "%25" first would give "&".
	 */
	private static String unescape(String value) {
		return value.replace("%26", "&").replace("%25", "%");
	}
	
	/**
	 * With searchCount 0 the copy loop in the add methods never runs, so each add leaves only the
	 * new entry.
	 */
	public HistoryStore(Context context, int searchCount) {
		this.context = context;
		maxCount = searchCount;
	}

	/**
	 * Returns the search history of the given city.
	 */
	public final List getSearchHistory(String city) {
		// seed default entries for known cities while the history is empty
		prefs = context.getSharedPreferences("SearchHistory_" + city, Context.MODE_PRIVATE);
		// A city's defaults are written only when its name column is empty. Cities other than the
		// four compared below keep an empty history.
		rawNames = prefs.getString("name", "");
		if(rawNames==""){
			
			if(city.equals("\u5317\u4eac")){
				// Writes seven entries as four ready-joined columns in one commit; these values
				// are stored without escape.
				prefs.edit().putString("name", "\u6e05\u534e\u5927\u5b66&\u5929\u5b89\u95e8&\u897f\u5355&\u738b\u5e9c\u4e95&\u9890\u548c\u56ed\u5317\u5bab\u95e8&\u9890\u548c\u56ed\u65b0\u5efa\u5bab\u95e8&\u56fd\u5bb6\u4f53\u80b2\u573a\uff08\u9e1f\u5de2\uff09").
				putString("address", "\u6e05\u534e\u5927\u5b66\u4e1c\u95e8&\u957f\u5b89\u8857&\u5730\u94c1\u7ad9&\u738b\u5e9c\u4e95\u5927\u8857&\u5730\u94c14\u53f7\u7ebf\u5317\u5bab\u95e8\u7ad9&\u6606\u660e\u6e56\u4e1c\u8def&\u671d\u9633\u533a\u5357\u6c99\u6ee9\u8def\u56fd\u5bb6\u4f53\u80b2\u573a\u897f\u8def1\u53f7").
				putString("latitude", "39.997671&39.907959&39.907761&39.908403&40.002109&39.990602&39.992871").
				putString("longitude", "116.332769&116.397459&116.37429&116.411626&116.273267&116.280499&116.396477").commit();
			}else if(city.equals("\u6210\u90fd")){
				// Each call puts its point first, so after these six calls the last point added is
				// first. The single-space detail gives a non-empty address column.
				addSearchHistory(new MapPoint("\u5929\u5e9c\u5e7f\u573a",30.657942,104.065912,PointType.PointTypeRecommendPOI," ",(byte)0), city);
				addSearchHistory(new MapPoint("\u6625\u7199\u8def",30.656797,104.077563,PointType.PointTypeRecommendPOI," ",(byte)0), city);
				addSearchHistory(new MapPoint("\u6b66\u4faf\u7960",30.645740,104.045935,PointType.PointTypeRecommendPOI," ",(byte)0), city);
				addSearchHistory(new MapPoint("\u6210\u90fd\u53cc\u6d41\u56fd\u9645\u673a\u573a",30.583396,103.958817,PointType.PointTypeRecommendPOI," ",(byte)0), city);
				addSearchHistory(new MapPoint("\u6210\u90fd\u5317\u7ad9",30.697988,104.072928,PointType.PointTypeRecommendPOI," ",(byte)0), city);
				addSearchHistory(new MapPoint("\u6210\u90fd\u4e03\u4e2d",30.636260,104.074903,PointType.PointTypeRecommendPOI," ",(byte)0), city);
			}
			else if(city.equals("\u4e0a\u6d77")){
				prefs.edit().putString("name", "\u5357\u4eac\u8def\u6b65\u884c\u8857&\u4e1c\u65b9\u660e\u73e0&\u4e0a\u6d77\u5916\u6ee9&\u4e0a\u6d77\u8001\u57ce\u968d\u5e99&\u4e0a\u6d77\u8679\u6865\u673a\u573a&\u6d66\u4e1c\u56fd\u9645\u673a\u573a&\u4e0a\u6d77\u706b\u8f66\u7ad9&\u8679\u6865\u706b\u8f66\u7ad9").
				putString("address", "\u9ec4\u6d66\u533a\u5357\u4eac\u4e1c\u8def&\u6d66\u4e1c\u65b0\u533a\u4e16\u7eaa\u5927\u90531\u53f7&\u9ec4\u6d66\u533a\u4e2d\u5c71\u4e1c\u4e00\u8def&\u9ec4\u57d4\u533a\u65b9\u6d5c\u4e2d\u8def249\u53f7&\u957f\u5b81\u533a\u8fce\u5bbe\u4e00\u8def&\u6d66\u4e1c\u65b0\u533a\u542f\u822a\u8def900\u53f7&\u5317\u533a\u79e3\u9675\u8def&\u95f5\u884c\u533a").
				putString("latitude", "31.235757&31.239848&31.239002&31.225748&31.193881&31.163625&31.248677&31.192686").
				putString("longitude", "121.480234&121.49968&121.490515&121.492535&121.347261&121.798548&121.455215&121.321523").commit();
			}else if(city.equals("\u957f\u6c99")){
				// With the default limit all seven remain; with a limit of 3, the third and later
				// calls already drop the oldest, leaving four entries.
				addSearchHistory(new MapPoint("\u706b\u5bab\u6bbf\u603b\u5e97",28.190683,112.973657,PointType.PointTypeRecommendPOI,"\u5929\u5fc3\u533a\u5761\u5b50\u8857127\u53f7",(byte)0), city);
				addSearchHistory(new MapPoint("\u5cb3\u9e93\u5c71\uff08\u5cb3\u9e93\u4e66\u9662\uff09",28.179756,112.940472,PointType.PointTypeRecommendPOI,"\u56fd\u5bb6\u7ec8\u70b9\u98ce\u666f\u540d\u80dc\u533a\uff08\u5357\u5927\u95e8\uff09",(byte)0), city);
				addSearchHistory(new MapPoint("\u6a58\u5b50\u6d32\u5934",28.159057,112.955149,PointType.PointTypeRecommendPOI,"\u5cb3\u9e93\u533a\u6854\u6d32\u8def\u6854\u5b50\u6d32\u59342\u53f7",(byte)0), city);
				addSearchHistory(new MapPoint("\u6469\u5929\u8f6e",28.178844,112.985694,PointType.PointTypeRecommendPOI,"\u5929\u5fc3\u533a\u8299\u84c9\u4e2d\u8def\u8299\u84c9\u4e2d\u8def\u4e8c\u6bb5170",(byte)0), city);
				addSearchHistory(new MapPoint("\u6e56\u5357\u5927\u5b66",28.179108,112.943863,PointType.PointTypeRecommendPOI,"\u5cb3\u9e93\u533a\u9e93\u5c71\u8def",(byte)0), city);
				addSearchHistory(new MapPoint("\u4e94\u4e00\u5e7f\u573a",28.196518,112.977347,PointType.PointTypeRecommendPOI,"\u8299\u84c9\u533a",(byte)0), city);
				addSearchHistory(new MapPoint("\u6e56\u5357\u7701\u535a\u7269\u9986",28.211542,112.991638,PointType.PointTypeRecommendPOI,"\u5f00\u798f\u533a\u4e1c\u98ce\u8def50\u53f7",(byte)0), city);
			}
		}

		// Columns are read after any seeding commit above, so seeded entries are returned on the
		// first call.
		prefs = context.getSharedPreferences("SearchHistory_" + city, Context.MODE_PRIVATE);
		rawNames = prefs.getString("name", "");
		// "".split("&") gives one empty element, so an empty history still has length 1; the check
		// below returns before "" reaches parseDouble, which would throw.
		names = rawNames.split("&");
		rawAddresses = prefs.getString("address", "");
		addresses = rawAddresses.split("&", -1);
		rawLats = prefs.getString("latitude", "");
		lats = rawLats.split("&");
		rawLons = prefs.getString("longitude", "");
		lons = rawLons.split("&");

		List<MapPoint> histories = new ArrayList<MapPoint>();
		if (rawNames == "") {
			return histories;
		}		
		for (int i=0;i<names.length;i++) {
			// parseDouble reads back the ""+double text written by addSearchHistory.
			histories.add(new MapPoint(unescape(names[i]),(double)Double.parseDouble(lats[i]),(double)Double.parseDouble(lons[i]),unescape(addresses[i])));
		}

		return histories;
	}

	/**
	 * Puts the given point at the front of the city's search history. An earlier
	 * entry with the same name is dropped; at most maxCount previous entries are kept.
	 * The current-location point is never stored.
	 */
	public final void addSearchHistory(MapPoint data, String city) {
		// Loads all four columns of the city's search file before rebuilding them.
		prefs = context.getSharedPreferences("SearchHistory_" + city, Context.MODE_PRIVATE);
		String currentPlotName = prefs.getString("name", "");
		String currentPlotAddress = prefs.getString("address", "");
		String currentLatitude = prefs.getString("latitude", "");
		String currentLongitude = prefs.getString("longitude", "");
		names = currentPlotName.split("&");
		addresses = currentPlotAddress.split("&", -1);
		lats = currentLatitude.split("&");
		lons = currentLongitude.split("&");

		if (data != null) {
			// Is 1 for an empty history because of the one empty split element.
			int count = names.length;
			// A point whose name equals this fixed string is not stored, and nothing is committed.
			if(!data.getName().equals("\u5f53\u524d\u4f4d\u7f6e")){
				int toBeRemoveIndex = -1;
				for (int i = 0; i < count; i++) {
					String name = names[i];
					// Stored names are escaped, so the incoming name is escaped before comparing.
					if (name.equals(escape(data.getName()))) {
						toBeRemoveIndex = i;
						break;
					}
				}

				StringBuilder sb1 = new StringBuilder(escape(data.getName()));
				StringBuilder sb2 = new StringBuilder(escape(data.getDetail()));
				StringBuilder sb3 = new StringBuilder(""+data.getLatitude());
				StringBuilder sb4 = new StringBuilder(""+data.getLongitude());

				// Only indices below min(count, maxCount) are copied. With maxCount 15 and 20
				// stored entries, a duplicate at index 4 gives the new entry plus 14 old ones; a
				// duplicate at index 18 or none gives 16.
				int minCount = Math.min(count, maxCount);

				for (int i = 0; i < minCount; i++) {
					if (i == toBeRemoveIndex) { // skip the entry being moved to the front
						continue;
					}

					// For an empty history the single empty element must not be copied, or the
					// name would be stored as "X&".
					if (currentPlotName == "") {
						break;
					}

					sb1.append("&" + names[i]);
					sb2.append("&" + addresses[i]);
					sb3.append("&" + lats[i]);
					sb4.append("&" + lons[i]);
				}

				// All four columns go in one edit, so they keep the same number of elements;
				// commit writes synchronously.
				prefs.edit().putString("name", sb1.toString()).putString("address", sb2.toString()).putString("latitude", sb3.toString())
					.putString("longitude", sb4.toString()).commit();		
			}
		}
		
	}
	
	/**
	 * Returns the line and station history of the given city.
	 */
	public final List getLineStationHistory(String city) {
		// Line and station entries live in a file separate from the search history.
		prefs = context.getSharedPreferences("historiesLineStation_" + city, Context.MODE_PRIVATE);

		rawNames = prefs.getString("name", "");
		names = rawNames.split("&");
		rawAddresses = prefs.getString("address", "");
		addresses = rawAddresses.split("&", -1);
		rawShortNames = prefs.getString("shortname", "");
		shortnames = rawShortNames.split("&", -1); 
		rawStype = prefs.getString("type", "");
		stype = rawStype.split("&");
		rawSid = prefs.getString("id", "");
		sid = rawSid.split("&", -1);
	
		List<MapPoint> histories = new ArrayList<MapPoint>();
		
		// The guard stops at once on an empty name column, whose split still gives one empty
		// element that parseInt would reject.
		for (int i=0;i<names.length && rawNames != "";i++) {
			MapPoint p = new MapPoint(unescape(names[i]),Integer.parseInt(stype[i]));
			// The type column decides how the id column is read: an escaped extra text for the
			// normal type, an integer priority for any other.
			if(Integer.parseInt(stype[i])==PointType.toIndex(PointType.PointTypeNormal)){
				p.setExtra(unescape(sid[i]));
			}
			else{
				p.setPriority(Integer.parseInt(sid[i]));
			}
			// The "shortname" column holds the point's address and "address" holds its detail,
			// matching how addLineStationHistory writes them.
			p.setAddress(unescape(shortnames[i]));				
			p.setDetail(unescape(addresses[i]));			
			histories.add(p);
		}
	

		return histories;
	}

	/**
	 * Puts the given line or station at the front of the city's history. An earlier
	 * entry with the same name is dropped; at most maxCount previous entries are kept.
	 */
	public final void addLineStationHistory(MapPoint data, String city) {
		// Reads all five columns so each can be rebuilt with the new entry first.
		prefs = context.getSharedPreferences("historiesLineStation_" + city, Context.MODE_PRIVATE);
		String currentPlotName = prefs.getString("name", "");
		String currentPlotAddress = prefs.getString("address", "");
		String currentShortName = prefs.getString("shortname", "");
		String currentPlotStype = prefs.getString("type", "");
		String currentPlotSid = prefs.getString("id", "");
	
		names = currentPlotName.split("&");
		addresses = currentPlotAddress.split("&", -1);
		shortnames = currentShortName.split("&", -1);
		stype = currentPlotStype.split("&");
		sid = currentPlotSid.split("&", -1);
	

		if (data != null) {
			int count = names.length;
			
			int toBeRemoveIndex = -1;
			for (int i = 0; i < count; i++) {
				String name = names[i];
				// Names are compared in escaped form, as they are stored.
				if (name.equals(escape(data.getName()))) {
					toBeRemoveIndex = i;
					break;
				}
			}

			
			StringBuilder sb1 = new StringBuilder(escape(data.getName()));
			StringBuilder sb2 = new StringBuilder(escape(data.getDetail()));
			StringBuilder sb3 = new StringBuilder(escape(data.getAddress()));
			// The type is stored as its PointType.toIndex number and read back with
			// Integer.parseInt.
			StringBuilder sb4 = new StringBuilder(""+PointType.toIndex(data.getType()));
			StringBuilder sb5;
			if(data.getType()==PointType.PointTypeNormal){
				// The extra text is escaped like other text columns.
				sb5 = new StringBuilder(escape(data.getExtra()));
			}
			else{
				// The priority is stored as decimal text; getLineStationHistory parses it back
				// with Integer.parseInt.
				sb5 = new StringBuilder(""+data.getPriority());			
			}
			

			// Same trimming as the search history: only the first min(count, maxCount) older
			// entries, minus any duplicate, are copied.
			int minCount = Math.min(count, maxCount);

			for (int i = 0; i < minCount; i++) {
				if (i == toBeRemoveIndex) { // skip the entry being moved to the front
					continue;
				}

				// Keeps the single empty element of an empty history out of the stored columns.
				if (currentPlotName == "") {
					break;
				}

				sb1.append("&" + names[i]);
				sb2.append("&" + addresses[i]);
				sb3.append("&" + shortnames[i]);
				sb4.append("&" + stype[i]);
				sb5.append("&" + sid[i]);
			}

			// All five columns are committed in one edit so entry i stays aligned across keys.
			prefs.edit().putString("name", sb1.toString()).putString("address", sb2.toString()).putString("shortname", sb3.toString())
				.putString("type", sb4.toString()).putString("id", sb5.toString()).commit();		
		}	
		
	}

}
