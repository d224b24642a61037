/*
 * An SQLiteOpenHelper for one table, notify, opened through the application context. addNotify
 * inserts a row and deleteNotify removes one by id. getNotifyItems reads all rows back as string
 * maps with the keys DrugNotifyAdapter reads.
 */
package com.zalnelix.phone.android.guide.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drug guide's medication reminders, kept on the phone (guide.db): each has its times of day
 * ("08:00,12:30"), the days of the week it repeats on (seven 0/1 marks from Monday) and a note (the
 * drug and its dose).
 */
public class GuideHelper extends SQLiteOpenHelper {

	public GuideHelper(Context context) {
		// Using the application context means the helper does not hold on to the activity that
		// created it.
		super(context.getApplicationContext(), "guide.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The enabled column defaults to 1 and is neither set nor read by the methods here.
		db.execSQL("CREATE TABLE notify (id INTEGER PRIMARY KEY AUTOINCREMENT, times TEXT, days TEXT, note TEXT, enabled INTEGER DEFAULT 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Keeps a reminder; its id. */
	public long addNotify(String times, String days, String note) {
		ContentValues values = new ContentValues();
		values.put("times", times);
		values.put("days", days);
		// A null note is stored as empty text; times and days are stored as given.
		values.put("note", note == null ? "" : note);
		// insert returns -1 when the row could not be written.
		return getWritableDatabase().insert("notify", null, values);
	}

	public void deleteNotify(String id) {
		// An id that matches no row deletes nothing.
		getWritableDatabase().delete("notify", "id = ?", new String[] { id });
	}

	/** The reminders, newest first: id, times, days, note. */
	public ArrayList<HashMap<String, String>> getNotifyItems() {
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		// AUTOINCREMENT ids only grow, so descending id order lists the newest reminder first.
		Cursor c = getReadableDatabase().rawQuery("SELECT id, times, days, note FROM notify ORDER BY id DESC", null);
		try {
			while (c.moveToNext()) {
				HashMap<String, String> item = new HashMap<String, String>();
				// Columns are read by their place in the SELECT list, so that list and these
				// indexes must change together.
				item.put("id", c.getString(0));
				item.put("times", c.getString(1));
				item.put("days", c.getString(2));
				item.put("note", c.getString(3));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}
}
