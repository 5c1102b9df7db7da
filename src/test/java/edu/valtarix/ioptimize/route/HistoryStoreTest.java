/*
 * Writes points into HistoryStore's per-city search history and line/station history, then reads
 * each list back. The texts helper renders every point as name|detail, newest first and
 * space-separated, so one string compare checks both the order and each field. The entries use
 * empty and null details, a repeated entry and names containing '&'. These show that no field
 * leaks into a neighbouring entry.
 */
package edu.valtarix.ioptimize.route;

import static org.junit.Assert.assertEquals;

import edu.valtarix.ioptimize.data.MapPoint;
import edu.valtarix.ioptimize.data.PointType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search and line/station histories, each read back entry by entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest
{
	/** Each point as name|detail, newest first. */
	private static String texts(List points)
	{
		StringBuilder all = new StringBuilder();
		for (Object point : points)
			all.append(((MapPoint) point).getName()).append('|').append(((MapPoint) point).getDetail()).append(' ');
		return all.toString().trim();
	}

	@Test
	public void eachEntryKeepsItsOwnFields()
	{
		HistoryStore store = new HistoryStore(RuntimeEnvironment.getApplication());
		// An empty detail (and, for a line, an empty extra) on the oldest entry.
		store.addSearchHistory(new MapPoint("五道口", 39.9925, 116.338, ""), "武汉");
		store.addSearchHistory(new MapPoint("清华大学", 40.0, 116.33, "海淀区"), "武汉");
		assertEquals("清华大学|海淀区 五道口|", texts(store.getSearchHistory("武汉")));
		MapPoint line = new MapPoint("331路", PointType.PointTypeNormal);
		line.setDetail("");
		store.addLineStationHistory(line, "武汉");
		store.addLineStationHistory(new MapPoint("22路", PointType.PointTypeNormal), "武汉");
		// The line given "" keeps it, while the one never given a detail reads back null.
		assertEquals("22路|null 331路|", texts(store.getLineStationHistory("武汉")));

		// The separator '&' inside a name or detail.
		store.addSearchHistory(new MapPoint("H&M", 39.98, 116.31, "成府路&中关村"), "南京");
		store.addSearchHistory(new MapPoint("清华大学", 40.0, 116.33, "海淀区"), "南京");
		// Adding H&M again moves it to the front, with no second copy.
		store.addSearchHistory(new MapPoint("H&M", 39.98, 116.31, "成府路&中关村"), "南京");
		List places = store.getSearchHistory("南京");
		assertEquals("H&M|成府路&中关村 清华大学|海淀区", texts(places));
		// The coordinates survive too: 清华大学's latitude 40.0 comes back exactly.
		assertEquals(40.0, ((MapPoint) places.get(1)).getLatitude(), 0);
		// A PointTypeBusline point built with 3 has no detail either, so it reads back "null".
		store.addLineStationHistory(new MapPoint("A&B线", PointType.PointTypeBusline, 3), "南京");
		store.addLineStationHistory(new MapPoint("22路", PointType.PointTypeNormal), "南京");
		assertEquals("22路|null A&B线|null", texts(store.getLineStationHistory("南京")));
	}
}
