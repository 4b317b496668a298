/*
 * Wraps DatabaseHelper for the counter table: open() builds the helper and a writable connection,
 * and query, insert, update and delete all go through the shared database field. Callers must call
 * open() first. The only exception is update(String,int), which opens the connection itself when
 * none exists. close() releases the helper. Full-disk write errors are logged and swallowed, so
 * callers get no exception, and an update then reports zero rows changed.
 */
package de.renlarix.deepskycamera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

public class DatabaseManager {
	private DatabaseHelper dbHelper;

	private Context context;

	private SQLiteDatabase database;

	public DatabaseManager(Context c) {
		context = c;
	}

	/**
	 * dbHelper is only assigned in open(), so open() must have run before this.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * The create statement has no IF NOT EXISTS, so this only succeeds when the table is absent.
	 */
	public void createTable() {
		dbHelper.onCreate(database);
	}

	public void delete() {
		try {
			// Removes every row, the seeded counters included. Updates by description then change
			// nothing until rows are inserted again.
			database.delete(DatabaseHelper.TABLE_NAME, "", null);
		} catch (SQLiteFullException e) {
			Log.e("DeepSkyCamera", "DatabaseManager delete " + e.getMessage());
		}
	}

	// Insert a new Record
	public void insert(String desc, int currentnumber) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.DESC, desc);
		contentValue.put(DatabaseHelper.COLUMN, currentnumber);
		try {
			// The id is filled by autoincrement, and the new row id (or -1) that insert returns is
			// dropped.
			database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
		} catch (SQLiteFullException e) {
			Log.e("DeepSkyCamera", "DatabaseManager insert " + e.getMessage());
		}
	}

	// Open Database Connection
	public DatabaseManager open() {
		try{
		dbHelper = new DatabaseHelper(context);
		// On first use this runs DatabaseHelper.onCreate, which seeds the two counter rows. If it
		// throws, the exception is logged and database keeps its previous value.
		database = dbHelper.getWritableDatabase();
		}catch(SQLException e){
			Log.e("DeepSkyCamera", "DatabaseManager open() Exception: " + e.getMessage());
		}
		return this;
	}

	// Retrieve the records with the given description
	public Cursor query(String desc) {
		String[] whereArgs = new String[]{desc};
		String selQuery = DatabaseHelper.DESC + "=?";
		String[] columns = new String[] { DatabaseHelper.ID, DatabaseHelper.DESC, DatabaseHelper.COLUMN };
		// The caller owns the returned cursor and must close it. For example, "BURST_SHOT_JPEG"
		// matches only the seeded row with id 1.
		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, selQuery, whereArgs,
				null, null, null);
		return cursor;
	}

	@Deprecated
	public int update(long id, int currentnumber) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHelper.COLUMN, currentnumber);
		int i = 0;
		try {
			// The numeric id is concatenated into the where clause, so id 1 becomes "id = 1". The
			// return value is the count of rows changed.
			i = database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.ID + " = " + id, null);
		} catch (SQLiteFullException e) {
			Log.e("DeepSkyCamera", "DatabaseManager update " + e.getMessage());
		}
		return i;
	}

	// Update a Existing Record
	public int update(String desc, int currentnumber) {
		// Opening lazily lets this overload run even if open() was never called.
		if(database==null){
			this.open();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHelper.COLUMN, currentnumber);
		int i = 0;
		try {
			// The description is passed as a bound argument. A seeded description returns 1 and an
			// unknown one returns 0.
			i = database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.DESC + " = ?",
					new String[]{String.valueOf(desc)});
		} catch (SQLiteFullException e) {
			Log.e("DeepSkyCamera", "DatabaseManager update " + e.getMessage());
		}
		return i;
	}
}
