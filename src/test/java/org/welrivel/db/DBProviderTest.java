/*
 * Exercises DBProvider through the provider the application returns. The first test inserts two
 * rows and reads them by table Uri and by row Uri. It then updates one row and deletes both, once
 * through a selection and once through a row Uri. The second test checks that an unknown path, or
 * an insert into a row Uri, throws IllegalArgumentException.
 */
package org.welrivel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welrivel.sdk.AbtoApplication;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

	private final ContentProvider provider = ((AbtoApplication) RuntimeEnvironment.getApplication()).getContentProvider();

	/**
	 * Every row gets type 1, so both rows match the "type=?" selection used in the update below.
	 */
	private static ContentValues call(String number, int duration) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("date", 1000L);
		values.put("duration", duration);
		values.put("type", 1);
		return values;
	}

	private String numbers(Uri uri) {
		StringBuilder sb = new StringBuilder();
		// Sorting by _id keeps insertion order. The projection puts number in column 0 and
		// duration in column 1.
		try (Cursor c = provider.query(uri, new String[] {"number", "duration"}, null, null, "_id")) {
			while (c.moveToNext()) {
				sb.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
			}
		}
		// trim drops the trailing space, so an empty table yields "".
		return sb.toString().trim();
	}

	@Test
	public void callLogsAreStoredReadUpdatedAndDeleted() {
		Uri first = provider.insert(DBProvider.CALLLOGS_URI, call("100", 5));
		Uri second = provider.insert(DBProvider.CALLLOGS_URI, call("200", 7));
		assertEquals("100:5 200:7", numbers(DBProvider.CALLLOGS_URI));
		// The row Uri limits the query to the second row alone.
		assertEquals("200:7", numbers(second));

		ContentValues longer = new ContentValues();
		longer.put("duration", 60);
		// A row's Uri keeps to its row even where the caller's own selection matches both.
		assertEquals(1, provider.update(first, longer, "type=?", new String[] {"1"}));
		assertEquals("100:60 200:7", numbers(DBProvider.CALLLOGS_URI));

		// On the table Uri only the caller's selection narrows the delete, removing the row
		// numbered "100".
		assertEquals(1, provider.delete(DBProvider.CALLLOGS_URI, "number=?", new String[] {"100"}));
		// With a null selection, where gives "_id=?" and whereArgs builds a one-slot array holding
		// the id.
		assertEquals(1, provider.delete(second, null, null));
		assertEquals("", numbers(DBProvider.CALLLOGS_URI));
	}

	@Test
	public void unknownUrisAreRefused() {
		// The contacts path is not registered, so match gives NO_MATCH.
		Uri other = Uri.parse("content://" + DBProvider.AUTHORITY + "/contacts");
		assertThrows(IllegalArgumentException.class, () -> provider.query(other, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> provider.delete(other, null, null));
		// This Uri matches CALLLOG_ID but is rejected by insert's table-only check.
		assertThrows(IllegalArgumentException.class,
				() -> provider.insert(Uri.withAppendedPath(DBProvider.CALLLOGS_URI, "1"), call("300", 1)));
	}
}
