/*
 * Stores health profiles in SQLite with two tables: one row per user in the base table, whose text
 * columns come from ProfileModel.BASE_FIELDS, and any number of rows in the item table, each
 * tagged with a user id and a kind such as ProfileModel.KIND_DRUG. getBase and saveBase read and
 * write the base row one field at a time, creating it on the first save. getItems, addItem,
 * renameItem and deleteItem manage list items by their generated row id, which getItems hands back
 * as each record's id.
 */
package com.zalnelix.phone.android.yaodian.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnelix.phone.android.yaodian.data.model.ProfileRecord;

import java.util.ArrayList;

/**
 * The users' health profiles, kept on the phone (health_profile.db): a base record each, and their lists of drugs
 * taken, diseases and allergies.
 */
public class ProfileHelper extends SQLiteOpenHelper {
	/**
	 * Wraps the application context, so a helper made from an activity does not hold on to that
	 * activity; each call builds a new helper.
	 */
	public static ProfileHelper getInstance(Context context) {
		return new ProfileHelper(context.getApplicationContext());
	}

	private ProfileHelper(Context context) {
		// Version 1 of the file health_profile.db; onCreate runs only when the file does not exist
		// yet.
		super(context, "health_profile.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the column list from BASE_FIELDS, e.g. ", name TEXT, gender TEXT, ..., history
		// TEXT", so the table has exactly those columns after uid.
		StringBuilder columns = new StringBuilder();
		for (String field : ProfileModel.BASE_FIELDS) {
			columns.append(", ").append(field).append(" TEXT");
		}
		db.execSQL("CREATE TABLE " + ProfileModel.TABLE_BASE + " (uid TEXT PRIMARY KEY" + columns + ")");
		// Items are tied to a user only by the uid text and to a list only by kind; the id grows
		// with each insert.
		db.execSQL("CREATE TABLE " + ProfileModel.TABLE_ITEMS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, kind TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's base record (as the one element), or null when he has none yet. */
	public ProfileRecord[] getBase(String uid) {
		// Asks for the columns in BASE_FIELDS order, so index 0 is name and index 7 is history;
		// reordering BASE_FIELDS would shift every getString below.
		Cursor c = getReadableDatabase().query(ProfileModel.TABLE_BASE, ProfileModel.BASE_FIELDS, "uid = ?", new String[] { uid }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ProfileRecord record = new ProfileRecord();
			// id holds the uid here, not a row number as in the records from getItems.
			record.id = uid;
			record.name = c.getString(0);
			record.gender = c.getString(1);
			record.birthday = c.getString(2);
			record.height = c.getString(3);
			record.bloodType = c.getString(4);
			record.weight = c.getString(5);
			record.allergy = c.getString(6);
			record.history = c.getString(7);
			return new ProfileRecord[] { record };
		} finally {
			// Runs on the null return as well as the normal one, so the cursor is closed on both
			// paths.
			c.close();
		}
	}

	/** Keeps one field of the user's base record (one of ProfileModel.BASE_FIELDS). */
	public void saveBase(String uid, String field, String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(field, value);
		// update returns the number of rows changed; 0 means the user has no base row yet, so one
		// is inserted instead.
		if (db.update(ProfileModel.TABLE_BASE, values, "uid = ?", new String[] { uid }) == 0) {
			// A new record starts from what the screen shows without one (male, blood type A).
			values.put("gender", "男");
			values.put("blood_type", "A");
			// Written again after the defaults so that saving gender or blood_type keeps the given
			// value: saveBase(uid, "blood_type", "O") inserts O, not A.
			values.put(field, value);
			// The new row holds uid, gender, blood_type and the saved field; the other columns
			// stay NULL until saved.
			values.put("uid", uid);
			db.insert(ProfileModel.TABLE_BASE, null, values);
		}
	}

	/** The user's items of a kind, oldest first; null when there are none. */
	public ProfileRecord[] getItems(String uid, String kind) {
		// Sorting by the autoincrement id gives the order of insertion.
		Cursor c = getReadableDatabase().query(ProfileModel.TABLE_ITEMS, new String[] { "id", "name" }, "uid = ? AND kind = ?",
				new String[] { uid, kind }, null, null, "id");
		try {
			ArrayList<ProfileRecord> items = new ArrayList<ProfileRecord>();
			while (c.moveToNext()) {
				ProfileRecord item = new ProfileRecord();
				// The row id as text is what renameItem and deleteItem take.
				item.id = c.getString(0);
				item.itemName = c.getString(1);
				items.add(item);
			}
			// Callers must handle null, not an empty array, as the case of no items.
			return items.isEmpty() ? null : items.toArray(new ProfileRecord[0]);
		} finally {
			c.close();
		}
	}

	/**
	 * Adds one item to a user's list; kind is stored as given with no check, so it must match the
	 * value later passed to getItems.
	 */
	public void addItem(String uid, String kind, String name) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("kind", kind);
		values.put("name", name);
		getWritableDatabase().insert(ProfileModel.TABLE_ITEMS, null, values);
	}

	/**
	 * Changes only the name, keeping uid and kind; an id with no row changes nothing.
	 */
	public void renameItem(String id, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		getWritableDatabase().update(ProfileModel.TABLE_ITEMS, values, "id = ?", new String[] { id });
	}

	/**
	 * Removes by row id alone, whichever user or kind owns that row.
	 */
	public void deleteItem(String id) {
		getWritableDatabase().delete(ProfileModel.TABLE_ITEMS, "id = ?", new String[] { id });
	}
}
