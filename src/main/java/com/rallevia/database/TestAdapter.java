package com.rallevia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The players' store: one row a player with the name, the date it was saved and the log of each
 * of the four matching games (level1 Fruit to Fruit, level2 Name to Name, level3 Name to Fruit,
 * level4 Fruit to Name).
 */
public class TestAdapter {
	static final String TABLE = "players";
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public TestAdapter(Context context) {
		mDbHelper = new DataBaseHelper(context);
	}

	/** Creates the schema on first use. */
	public void createDatabase() {
		mDbHelper.getWritableDatabase();
	}

	public void open() {
		mDb = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	/** Saves a new player with today's date; returns the new id as text. */
	public String insertStudent(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Locale.US keeps the digits ASCII on any device. The pattern gives 10 characters,
		// two-digit day and month and a four-digit year, which the report test checks.
		values.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()));
		// SQLiteDatabase.insert returns -1 when the row cannot be written, so the caller then gets
		// "-1" as text.
		return String.valueOf(mDb.insert(TABLE, null, values));
	}

	/** Replaces one level column (level1..level4) of the player. */
	public void updateLevel(int id, String data, String column) {
		ContentValues values = new ContentValues();
		// The column name is used as given; only level1 to level4 exist in the table made by
		// onCreate.
		values.put(column, data);
		mDb.update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	/** Every player in the order saved, the id as _id for list adapters. */
	public Cursor getPlayers() {
		// The alias is needed because cursor adapters require a column named _id. DisplayRecord
		// reads it back as column 0.
		return mDb.rawQuery("SELECT id AS _id, name, date, level1, level2, level3, level4 FROM " + TABLE
				+ " ORDER BY id", null);
	}

	public void deletePlayer(long id) {
		mDb.delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	static class DataBaseHelper extends SQLiteOpenHelper {
		DataBaseHelper(Context context) {
			// The schema version is 1. onUpgrade does nothing, so raising this number alone leaves
			// the table as it is.
			super(context, "fruit.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT,"
					+ " level1 TEXT, level2 TEXT, level3 TEXT, level4 TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
