/*
 * Holds the store service's two caches behind one lazily made singleton. One is an in-memory LRU
 * keyed by string. The other is a SQLite table of blobs keyed by an int hash, with the time each
 * was saved. The database helper is created on first use from the application context, and its
 * load and save are synchronized on the helper.
 */
package com.zalnelix.phone.android.mall.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;

/**
 * The caches of the store service: results in memory by key, and in a small database by the hash of
 * their address with the time they were kept.
 */
public class BitmapLoaderHolder {
	private static BitmapLoaderHolder instance;
	/**
	 * The limit counts entries, not bytes, because sizeOf isn't overridden, so the 65th distinct
	 * key evicts the least recently used one.
	 */
	private final LruCache<String, Object> memory = new LruCache<String, Object>(64);
	private DbCache dbCache;

	public static synchronized BitmapLoaderHolder getInstance() {
		if (instance == null) {
			instance = new BitmapLoaderHolder();
		}
		return instance;
	}

	public Object get(String key) {
		return memory.get(key);
	}

	public void put(String key, Object value) {
		memory.put(key, value);
	}

	public synchronized DbCache getDbCache() {
		if (dbCache == null) {
			dbCache = new DbCache(YDApplication.appContext);
		}
		return dbCache;
	}

	/** Results kept in the database "store_cache.db". */
	public static class DbCache extends SQLiteOpenHelper {
		DbCache(Context context) {
			super(context, "store_cache.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// hash is the primary key, so each hash has exactly one row, and time holds
			// milliseconds as callers pass them.
			db.execSQL("CREATE TABLE cache (hash INTEGER PRIMARY KEY, data BLOB, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/** The data kept under the hash since the given time (ms), or null. */
		public synchronized byte[] load(int hash, long since) {
			// Rows older than since are skipped, not deleted: load(h, now - 3600000) returns data
			// saved within the last hour, or else null.
			Cursor c = getReadableDatabase().rawQuery("SELECT data FROM cache WHERE hash = ? AND time >= ?",
					new String[] { String.valueOf(hash), String.valueOf(since) });
			try {
				return c.moveToFirst() ? c.getBlob(0) : null;
			} finally {
				c.close();
			}
		}

		public synchronized void save(int hash, byte[] data, long time) {
			ContentValues values = new ContentValues();
			values.put("hash", hash);
			values.put("data", data);
			values.put("time", time);
			// replace overwrites any row with the same hash, so saving again refreshes both the
			// data and its time.
			getWritableDatabase().replace("cache", null, values);
		}
	}
}
