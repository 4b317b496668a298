/*
 * Keeps a small SQLite table of running counters looked up by a text description, and seeds two
 * rows at zero when the table is created. The platform runs onCreate on first open and onUpgrade
 * when DB_VERSION rises; DatabaseManager reads and writes the rows.
 */
package de.renlarix.deepskycamera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	// Database Name
	static final String DB_NAME = "DEEPKSYKCAMERA.DB";
	// Database Version
	static final int DB_VERSION = 1;

	public static final String TABLE_NAME = "BURST_SHOT_CURRENT_NUMBER";
	public static final String ID = "id";
	public static final String DESC = "description";
	public static final String COLUMN = "currentnumber";
	
	/**
	 * The description and currentnumber columns are NOT NULL, so an insert that lacks either value
	 * is rejected.
	 */
	private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DESC + " VARCHAR NOT NULL, " + COLUMN + " INTEGER NOT NULL);";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		Log.i("DeepSkyCamera", "CREATE_TABLE: " + CREATE_TABLE);
		// Fixed ids 0 and 1 are seeded so that updates by description find a row from the very
		// first start.
		db.execSQL("INSERT INTO " + TABLE_NAME + " (id,description,currentnumber) VALUES (0, 'BURST_SHOT_DNG',0)");
		db.execSQL("INSERT INTO " + TABLE_NAME + " (id,description,currentnumber) VALUES (1, 'BURST_SHOT_JPEG',0)");
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade throws away every stored counter and recreates the two seeded rows at zero.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
