/*
 * Keeps appointment reminders in one SQLite table whose columns come from COLUMNS, every value
 * stored as text. Add and update take String arrays in COLUMNS order, and the lookups map rows
 * back into AlarmInfo fields. getInstance shares one instance per application context. The
 * database opens lazily on the first read or write through the SQLiteOpenHelper.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.util.ArrayList;

/**
 * The appointment reminders kept on the device (SQLite "reservation.db", table alarms; the values
 * of addAlarm and updateAlarm in the order of COLUMNS) and the reminder screens' resources,
 * looked up by name.
 */
public class QueryUtil {
	/**
	 * The order is part of the contract: toValues puts value i into column i, and onCreate builds
	 * the table from this array. The database version stays 1 and onUpgrade does nothing, so a
	 * table created before a change here keeps its old columns.
	 */
	public static final String[] COLUMNS = { "alarm_time", "alarm_date", "is_open", "hospital", "departments", "doctor",
			"type", "cases", "note", "hospital_id", "doctor_id", "department_id" };

	private static QueryUtil instance;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private QueryUtil(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, "reservation.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// For example, the statement reads CREATE TABLE alarms (id INTEGER PRIMARY KEY
				// AUTOINCREMENT, alarm_time TEXT, ..., department_id TEXT).
				StringBuilder sql = new StringBuilder("CREATE TABLE alarms (id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (String column : COLUMNS) {
					sql.append(", ").append(column).append(" TEXT");
				}
				db.execSQL(sql.append(")").toString());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized QueryUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new instance is made when none exists or the application context differs. Callers may
		// therefore pass any context, and the instance always holds the application one.
		if (instance == null || instance.context != app) {
			instance = new QueryUtil(app);
		}
		return instance;
	}

	/** Stores a new reminder; its id. */
	public Long addAlarm(String[] values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return helper.getWritableDatabase().insert("alarms", null, toValues(values));
	}

	public void updateAlarm(String id, String[] values) {
		// Only the columns present in values are written. With fewer values than COLUMNS, the
		// remaining columns keep their stored text. An id with no row changes nothing.
		helper.getWritableDatabase().update("alarms", toValues(values), "id = ?", new String[] { id });
	}

	public void deleteAlarm(String id) {
		helper.getWritableDatabase().delete("alarms", "id = ?", new String[] { id });
	}

	/** The reminder with the id, or null. */
	public AlarmInfo getAlarm(String id) {
		// Uses the same query as getAlarms, filtered by id. Ids are the primary key, so at most
		// one row matches.
		ArrayList<AlarmInfo> found = query("id = ?", new String[] { id });
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every reminder, soonest first. */
	public ArrayList<AlarmInfo> getAlarms() {
		// The sort runs on the text of alarm_date then alarm_time, so the order is chronological
		// only when the stored strings sort that way.
		return query(null, null);
	}

	/** A resource of the reminder screens by type and name (0 when there is none). */
	public int getResid(String type, String name) {
		return JarUtil.getResid(context, type, name);
	}

	private ContentValues toValues(String[] values) {
		ContentValues row = new ContentValues();
		// Stops at the shorter of COLUMNS and values. Extra values are dropped, and missing ones
		// are left out of the row rather than set to null.
		for (int i = 0; i < COLUMNS.length && i < values.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		return row;
	}

	private ArrayList<AlarmInfo> query(String where, String[] args) {
		ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
		// A null column list selects every column. The cursor is closed in finally, even if
		// reading a row throws.
		Cursor cursor = helper.getReadableDatabase().query("alarms", null, where, args, null, null, "alarm_date, alarm_time");
		try {
			while (cursor.moveToNext()) {
				AlarmInfo alarm = new AlarmInfo();
				alarm.id = cursor.getString(cursor.getColumnIndex("id"));
				alarm.alarm_time = cursor.getString(cursor.getColumnIndex("alarm_time"));
				alarm.alarm_date = cursor.getString(cursor.getColumnIndex("alarm_date"));
				alarm.is_open = cursor.getString(cursor.getColumnIndex("is_open"));
				alarm.hospital = cursor.getString(cursor.getColumnIndex("hospital"));
				alarm.departments = cursor.getString(cursor.getColumnIndex("departments"));
				alarm.doctor = cursor.getString(cursor.getColumnIndex("doctor"));
				alarm.type = cursor.getString(cursor.getColumnIndex("type"));
				alarm.cases = cursor.getString(cursor.getColumnIndex("cases"));
				alarm.note = cursor.getString(cursor.getColumnIndex("note"));
				alarm.hospital_id = cursor.getString(cursor.getColumnIndex("hospital_id"));
				alarm.doctor_id = cursor.getString(cursor.getColumnIndex("doctor_id"));
				alarm.department_id = cursor.getString(cursor.getColumnIndex("department_id"));
				alarms.add(alarm);
			}
		} finally {
			cursor.close();
		}
		return alarms;
	}
}
