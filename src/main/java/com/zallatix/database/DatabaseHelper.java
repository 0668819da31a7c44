package com.zallatix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市表 CityTable：_id, firstPY（首字母）, number（城市 id）, city（城市名）; one row per number, a city
 * added again replaces its row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "zallatix.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS CityTable"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, firstPY TEXT, number TEXT UNIQUE ON CONFLICT REPLACE, city TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS CityTable");
		onCreate(db);
	}
}
