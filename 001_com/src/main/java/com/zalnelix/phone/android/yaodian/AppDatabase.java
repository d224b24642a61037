/*
 * getInstance builds a new helper on every call, on the application context so that no screen is
 * held. It opens the database for reading at once, so DiseaseNameDatabase prepares the file before
 * any search.
 */
package com.zalnelix.phone.android.yaodian;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.database.DiseaseNameDatabase;

/**
 * The app's own database (yaodian_database: the names of diseases and symptoms that the search boxes offer), opened
 * when the older home starts, so that it is copied from the app's assets before the first search needs it.
 */
public class AppDatabase extends DiseaseNameDatabase {

	private AppDatabase(Context context) {
		super(context);
	}

	public static AppDatabase getInstance(Context context) {
		AppDatabase database = new AppDatabase(context.getApplicationContext());
		database.getReadableDatabase();
		return database;
	}
}
