/*
 * Keeps favourite records per category in one SQLite table shared by all instances. The static
 * helper is built once per application context, and each instance only filters by its category.
 * Records are stored under a code and a name taken from the map, and read back as maps from their
 * JSON copy, newest first by row id.
 */
package com.zalnelix.phone.android.pubblico.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnelix.phone.android.yaodian.YaodianManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourites of one category kept on the phone (SQLite "favorites.db": category, code, name
 * and the whole record as JSON), newest first. A record's code is its "id" (or "code"), its name
 * its "name" (or "title"); a favourite is found by either.
 */
public class LocalDataStore {
	public static final int PAGE_SIZE = 20;
	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	private final String category;

	public LocalDataStore(Context context, String category) {
		this.category = category;
		synchronized (LocalDataStore.class) {
			Context app = context.getApplicationContext();
			// The helper is rebuilt only when a different application context arrives, so
			// instances share one helper and one database.
			if (helper == null || helperContext != app) {
				helperContext = app;
				helper = new SQLiteOpenHelper(app, "favorites.db", null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						// UNIQUE (category, code) lets insert replace a kept record instead of
						// duplicating it.
						db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, code TEXT, name TEXT, data TEXT, UNIQUE (category, code))");
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
		}
	}

	public String getCategory() {
		return category;
	}

	public boolean isFavorite(String codeOrName) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT 1 FROM favorites WHERE category = ? AND (code = ? OR name = ?)",
				new String[] { category, String.valueOf(codeOrName), String.valueOf(codeOrName) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public boolean isFavored(String codeOrName) {
		return isFavorite(codeOrName);
	}

	/** Keeps a record (again: a kept one is replaced); false when it has no code. */
	public boolean insert(HashMap item) {
		// text() treats null and "" alike, so an empty "id" falls back to "code".
		String code = text(item.get("id")) != null ? text(item.get("id")) : text(item.get("code"));
		if (code == null) {
			return false;
		}
		ContentValues row = new ContentValues();
		row.put("category", category);
		row.put("code", code);
		// The name stays null when the record has neither key, and such a favourite can then be
		// found only by its code.
		row.put("name", text(item.get("name")) != null ? text(item.get("name")) : text(item.get("title")));
		row.put("data", new JSONObject(item).toString());
		// REPLACE deletes the old row and inserts a new one with a larger id, so a favourite kept
		// again moves to the front; -1 means the insert failed.
		return helper.getWritableDatabase().insertWithOnConflict("favorites", null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/** Forgets the favourite with this code or name. */
	public void delete(String codeOrName) {
		helper.getWritableDatabase().delete("favorites", "category = ? AND (code = ? OR name = ?)",
				new String[] { category, String.valueOf(codeOrName), String.valueOf(codeOrName) });
	}

	/** The codes kept, newest first. */
	public ArrayList getCodes() {
		ArrayList codes = new ArrayList();
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT code FROM favorites WHERE category = ? ORDER BY id DESC",
				new String[] { category });
		try {
			while (c.moveToNext()) {
				codes.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return codes;
	}

	/** The codes kept, joined by commas ("" when there are none). */
	public String getCodesString() {
		StringBuilder joined = new StringBuilder();
		for (Object code : getCodes()) {
			// Codes "12" and "7" give "12,7".
			joined.append(joined.length() == 0 ? "" : ",").append(code);
		}
		return joined.toString();
	}

	/** One page (from 0) of the kept records, newest first. */
	public ArrayList getPage(int page) {
		ArrayList items = new ArrayList();
		// Page 2 reads from offset 40, that is the 41st to 60th newest records.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT data FROM favorites WHERE category = ? ORDER BY id DESC LIMIT ? OFFSET ?",
				new String[] { category, String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE) });
		try {
			while (c.moveToNext()) {
				try {
					items.add(YaodianManager.toMap(new JSONObject(c.getString(0))));
				} catch (Exception e) {
					// a record that can't be read is left out
				}
			}
		} finally {
			c.close();
		}
		return items;
	}

	/** The store stays open for the application's other screens. */
	public void close() {
	}

	private static String text(Object value) {
		return value == null || String.valueOf(value).length() == 0 ? null : String.valueOf(value);
	}
}
