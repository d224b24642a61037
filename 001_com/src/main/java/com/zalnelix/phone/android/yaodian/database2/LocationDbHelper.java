/*
 * Keeps saved addresses, each with latitude and longitude stored as text, in one SQLite table.
 * saveLocation deletes any row with the same address, inserts the new one and trims the table to
 * the fifty highest ids. Each address therefore appears once, and saving it again moves it to the
 * front of queryLocations, which orders by descending _id.
 */
package com.zalnelix.phone.android.yaodian.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {

    public LocationDbHelper(Context context) {
        super(context, "location_db", null, 1);
    }

    /**
     * Expects address, latitude and longitude at indexes 0, 1 and 2.
     */
    public void saveLocation(String[] location) {
        SQLiteDatabase db = getWritableDatabase();
        deleteLocation(location[0]);
        ContentValues values = new ContentValues();
        values.put("address", location[0]);
        values.put("lat", location[1]);
        values.put("lng", location[2]);
        db.insert("location", null, values);
        trimLocations();
    }

    public Cursor queryLocations() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("location", new String[] { "_id", "address", "lat", "lng" }, null, null, null, null,
                "_id desc");
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table location (_id integer primary key autoincrement, "
                + "address text, lat text, lng text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteLocation(String address) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("location", "address=?", new String[] { address });
    }

    // Keeps only the 50 newest entries
    public void trimLocations() {
        SQLiteDatabase db = getWritableDatabase();
        // Rows past the first 50 in descending id order are deleted, up to 1000 of them per call.
        db.execSQL("delete from location where _id in (select _id from location order by _id desc limit 1000 offset 50)");
    }
}
