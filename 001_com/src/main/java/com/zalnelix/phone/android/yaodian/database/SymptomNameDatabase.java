/*
 * Same lookups as the disease-name reader, but against the symptomnamelib table in
 * yaodian_database, version 4. getAllNames sorts all rows by letter, searchNames does a substring
 * match on name, and getLetterCounts derives each letter's first position from per-letter counts.
 * The cached handle from getDatabase is closed after counting, and getDatabase reopens it when
 * needed.
 */
package com.zalnelix.phone.android.yaodian.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.lidroid.xutils.util.LogUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.HashMap;
import java.util.Map;

public class SymptomNameDatabase extends SQLiteAssetHelper {

	public SymptomNameDatabase(Context context) {
		super(context, "yaodian_database", null, 4);
	}

	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	/**
	 * 返回每个字母在按字母排序的结果中的起始位置
	 */
	public Map<String, Integer> getLetterCounts() {
		Map<String, Integer> letterCounts = new HashMap<String, Integer>();
		// Running total: with A having 2 rows and B 4, B maps to 2 and C to 6.
		letterCounts.put(letters[0], 0);
		// Z's start comes from Y's count, so Z is never counted.
		for (int i = 0; i < letters.length - 1; i++) {
			String sql = "select count(1) as count from symptomnamelib where letter='"
					+ letters[i] + "'";
			Cursor c = getDatabase().rawQuery(sql, null);
			// The aggregate query returns one row even for a letter with no rows, giving 0.
			c.moveToFirst();
			letterCounts.put(letters[i + 1],
					c.getInt(0) + letterCounts.get(letters[i]));
			c.close();
		}
		getDatabase().close();// 读完数据库、关闭数据库
		return letterCounts;
	}

	/**
	 * 返回一个游标，按字母升序排列
	 */

	public Cursor getAllNames() {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor c = null;
		{
			// Matches all rows; the ordering comes from sorting by letter.
			String sql = " 1=1";
			String[] sqlArgs = {};
			String[] columns = { "_id", "name", "letter", "type" };
			String tables = "symptomnamelib";

			builder.setTables(tables);
			c = builder.query(db, columns, sql, sqlArgs, null, null, "letter");
			c.moveToFirst();
		}
		return c;

	}

	public Cursor searchNames(String keyword) {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		Cursor c = null;
		{
			String sql = "name like ?";
			// Keyword is bound with surrounding % for a contains match.
			String[] sqlArgs = { "%" + keyword + "%" };
			String[] columns = { "_id", "name", "letter", "type" };
			String tables = "symptomnamelib";

			builder.setTables(tables);
			// An empty sort string leaves the result unordered.
			c = builder.query(db, columns, sql, sqlArgs, null, null, "");
			c.moveToFirst();
			LogUtils.w(c.getCount() + "c.getCount()");
		}
		return c;

	}

	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase () {
		// Null on first use or closed after getLetterCounts; both cases fetch a fresh readable
		// handle.
		if (database == null) {
			database = getReadableDatabase ();
		}
		if (!database.isOpen ()) {
			database = getReadableDatabase ();
		}
		return database;
	}
}
