/*
 * Sets up AssistProvider fresh, inserts a row at testUri and reads it back. The insert succeeds
 * only if the provider's first use has created the table, and the query shows that the row is
 * kept.
 */
package edu.valtarix.ioptimize.data.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own provider: its first use makes the database's tables, which then keep rows. */
@RunWith(RobolectricTestRunner.class)
public class SchemaManagerTest
{
	@Test
	public void firstUseCreatesTheTables()
	{
		AssistProvider provider = Robolectric.setupContentProvider(AssistProvider.class);
		ContentValues values = new ContentValues();
		values.put("sn", 7);
		values.put("text", "西直门");
		assertNotNull(provider.insert(ProviderUris.testUri, values));
		Cursor cursor = provider.query(ProviderUris.testUri, new String[] { "sn", "text" }, null, null, null);
		assertTrue(cursor.moveToFirst());
		// The stored integer 7 comes back as "7" because a SQLite cursor's getString converts the
		// value.
		assertEquals("7", cursor.getString(0));
		assertEquals("西直门", cursor.getString(1));
	}
}
