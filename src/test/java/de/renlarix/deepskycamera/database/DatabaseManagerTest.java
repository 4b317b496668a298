/*
 * Checks that DatabaseManager seeds named counters at 0, updates them, and keeps their values
 * after it is closed and reopened. counter reads the COLUMN value of the first row that query
 * returns for a name, and try-with-resources closes the cursor.
 */
package de.renlarix.deepskycamera.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private static int counter(DatabaseManager db, String desc) {
		try (Cursor c = db.query(desc)) {
			c.moveToFirst();
			return c.getInt(c.getColumnIndexOrThrow(DatabaseHelper.COLUMN));
		}
	}

	@Test
	public void burstCounterIsSeededAndKeptAcrossOpenings() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		assertEquals(0, counter(db, "BURST_SHOT_JPEG"));
		// update returns the number of rows changed: 1 for a known counter.
		assertEquals(1, db.update("BURST_SHOT_JPEG", 3));
		db.close();

		DatabaseManager again = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		assertEquals(3, counter(again, "BURST_SHOT_JPEG"));
		assertEquals(0, counter(again, "BURST_SHOT_DNG"));
		// An unknown name changes no row, so update returns 0.
		assertEquals(0, again.update("NO_SUCH_COUNTER", 1));
		again.close();
	}
}
