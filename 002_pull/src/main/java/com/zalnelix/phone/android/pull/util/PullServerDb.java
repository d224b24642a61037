/*
 * Wraps a version-1 SQLite database with two tables. push_msg gets one row per received message,
 * which starts unread through the column default and is marked read by msg_id. splash_image holds
 * one row per image id, and the row with the newest insert time is the one returned. Each method
 * opens the database through the helper itself; closeDB closes it, and a later call opens it
 * again.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnelix.phone.android.pull.bean.SplashScreenImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pull client's local store ("pull_server.db"): the push messages received per app with their unread flag,
 * and the splash images downloaded completely.
 */
public class PullServerDb extends SQLiteOpenHelper {

	public PullServerDb(Context context) {
		super(context, "pull_server.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE push_msg (app_id TEXT, msg_id INTEGER, unreaded INTEGER DEFAULT 1, time INTEGER)");
		db.execSQL("CREATE TABLE splash_image (img_id TEXT PRIMARY KEY, img_url TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The id of the newest message received for the app, 0 when none. */
	public int queryMsgId(String appId) {
		// MAX yields one row even when no message matches, with a NULL value. String.valueOf turns
		// a null appId into the text "null".
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(msg_id) FROM push_msg WHERE app_id = ?", new String[]{String.valueOf(appId)});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void addMessage(String appId, String msgId) {
		ContentValues v = new ContentValues();
		v.put("app_id", appId);
		// msgId must be decimal digits; anything else throws NumberFormatException before the
		// insert.
		v.put("msg_id", Integer.parseInt(msgId));
		v.put("time", System.currentTimeMillis());
		getWritableDatabase().insert("push_msg", null, v);
	}

	/** Messages as maps (app_id, msg_id, unreaded); "unreaded" lists only the unread ones; order "asc" or "desc" by id. */
	public ArrayList<HashMap<String, String>> getPushMessageList(String flag, String order) {
		// Any flag other than "unreaded" lists every message. Only the two fixed SQL fragments are
		// ever spliced into the query. An order of "desc" in any letter case sorts the highest id
		// first, and anything else sorts ascending.
		String where = "unreaded".equals(flag) ? " WHERE unreaded = 1" : "";
		String sort = "desc".equalsIgnoreCase(order) ? "DESC" : "ASC";
		Cursor c = getReadableDatabase().rawQuery("SELECT app_id, msg_id, unreaded FROM push_msg" + where + " ORDER BY msg_id " + sort, null);
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		try {
			while (c.moveToNext()) {
				HashMap<String, String> row = new HashMap<>();
				row.put("app_id", c.getString(0));
				row.put("msg_id", c.getString(1));
				// The numbers are read back as text, so unreaded comes back as "1" or "0".
				row.put("unreaded", c.getString(2));
				list.add(row);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void cleanMsgUnreadedFlag(String msgId) {
		ContentValues v = new ContentValues();
		v.put("unreaded", 0);
		// The match is on msg_id alone, so an id stored for several apps is marked read in all of
		// them.
		getWritableDatabase().update("push_msg", v, "msg_id = ?", new String[]{msgId});
	}

	/** Removes every stored message of this app. */
	public void CleanALLPushMsg4Yaodian() {
		getWritableDatabase().delete("push_msg", null, null);
	}

	public boolean existsSplashScreenImage(String imgId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM splash_image WHERE img_id = ?", new String[]{imgId});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void addSplashScreenImage(SplashScreenImage image) {
		ContentValues v = new ContentValues();
		v.put("img_id", image.img_id);
		v.put("img_url", image.img_url);
		v.put("time", System.currentTimeMillis());
		// A repeated img_id replaces its row and refreshes its time, which makes that image the
		// one getSplashScreenImage returns.
		getWritableDatabase().insertWithOnConflict("splash_image", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The id of the newest complete splash image, "" when none. */
	public String getSplashScreenImage() {
		Cursor c = getReadableDatabase().rawQuery("SELECT img_id FROM splash_image ORDER BY time DESC LIMIT 1", null);
		try {
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public void closeDB() {
		close();
	}
}
