/*
 * Opens the drug-name database bundled with the app for reading and serves it two ways: getCursor
 * returns every drug row sorted by letter, and getLetterIndex maps each lower-case letter to the
 * row where that letter starts in the same ordering, so a list can jump to a letter. Both methods
 * call open() first, so no separate setup call is needed.
 */
package com.zalnelix.phone.android.yaodian.drug.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The drug names of the drug encyclopedia, by first letter (pinyin), from the shipped database
 * drug_database (table drugnamelib: drugId, name, letter).
 */
public class DrugDbHelper extends SQLiteAssetHelper {

    /**
     * Fetched lazily by open() and reused by later queries.
     */
    private SQLiteDatabase database;

    public DrugDbHelper(Context context) {
        super(context, "drug_database", null, 1);
    }

    public void open() {
        // Keeps the current handle while it is open and fetches a new one otherwise.
        if (database == null || !database.isOpen()) {
            database = getReadableDatabase();
        }
    }

    /** Each lower-case letter with the row where its drugs start in getCursor(). */
    public Map<String, Integer> getLetterIndex() {
        open();
        Map<String, Integer> index = new HashMap<>();
        Cursor cursor = database.rawQuery("select letter from drugnamelib order by letter", null);
        // Both queries sort by the same column, so row numbers here match positions in getCursor:
        // letters A, A, B give a→0 and b→2, and only each letter's first row is kept.
        for (int row = 0; cursor.moveToNext(); row++) {
            String letter = cursor.getString(0).toLowerCase();
            if (!index.containsKey(letter)) {
                index.put(letter, row);
            }
        }
        cursor.close();
        return index;
    }

    /** drugId, name, letter and _id of every drug, by letter. */
    public Cursor getCursor() {
        open();
        // The caller owns the returned cursor and must close it.
        return database.rawQuery("select drugId, name, letter, _id from drugnamelib order by letter", null);
    }
}
