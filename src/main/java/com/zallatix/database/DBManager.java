package com.zallatix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallatix.model.CityDetail;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DatabaseHelper helper;// 数据库
	private SQLiteDatabase db;// 数据库

	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
		// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
		// mFactory);
		// 所以要确保context已初始化
		db = helper.getWritableDatabase();// 如果没有指定数据库，则创建new数据库
	}

	/**
	 * add citys 添加cityDetail集合 多个
	 * 
	 * @param cityDetails
	 */
	public void add(List<CityDetail> cityDetails) {
		// All inserts share one transaction, so a failing row leaves none of the list stored; an
		// empty list commits nothing.
		db.beginTransaction(); // 开始事务
		try {
			for (CityDetail cityDetail : cityDetails) {
				// Values are positional: null for the first column, then firstPY, number and city
				// in CityTable's column order.
				db.execSQL("INSERT INTO CityTable VALUES(null, ?, ?, ?)", new Object[] { cityDetail.getFirstPY(),

				cityDetail.getNumber(), cityDetail.getCity() });
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * query all cities, return list
	 * 
	 * @return List<CityDetail>
	 */
	public List<CityDetail> query() {
		ArrayList<CityDetail> list_cityDetails = new ArrayList<CityDetail>();
		Cursor c = queryTheCursor();
		while (c.moveToNext()) {
			CityDetail cityDetail = new CityDetail();
			cityDetail.set_id(c.getInt(c.getColumnIndex("_id")));
			cityDetail.setFirstPY(c.getString(c.getColumnIndex("firstPY")));
			cityDetail.setNumber(c.getString(c.getColumnIndex("number")));
			cityDetail.setCity(c.getString(c.getColumnIndex("city")));
			list_cityDetails.add(cityDetail);
		}
		c.close();
		return list_cityDetails;
	}

	/**
	 * query all cities, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryTheCursor() {
		// The caller owns this cursor and must close it.
		return db.rawQuery("SELECT * FROM CityTable", null);
	}

	/**
	 * query the CityDetail whose column matches the given content;
	 * the last matching row wins
	 * 
	 * @param condition column name
	 * @param content value to match
	 * @return CityDetail
	 */
	public CityDetail queryCityDetail(String condition, String content) {
		// condition is placed into the SQL text as a column name; only content is bound. A null
		// content is sent as the string "null".
		Cursor cursor = db.rawQuery("SELECT * FROM CityTable WHERE " + condition + " = ?",
				new String[] { String.valueOf(content) });
		// With no matching row, an empty CityDetail is returned, never null.
		CityDetail cityDetail = new CityDetail();
		while (cursor.moveToNext()) {
			cityDetail.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			cityDetail.setFirstPY(cursor.getString(cursor.getColumnIndex("firstPY")));
			cityDetail.setNumber(cursor.getString(cursor.getColumnIndex("number")));
			cityDetail.setCity(cursor.getString(cursor.getColumnIndex("city")));
		}
		cursor.close();
		return cityDetail;
	}

	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
