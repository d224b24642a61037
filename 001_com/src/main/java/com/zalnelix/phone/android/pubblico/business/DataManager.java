package com.zalnelix.phone.android.pubblico.business;

import android.content.Context;
import android.database.Cursor;

import com.zalnelix.phone.android.yaodian.database.DiseaseNameDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the older search boxes suggest: the disease names of the app's name database
 * (assets/databases/yaodian_database), in letter order; and the words searched before, which it forgets.
 */
public class DataManager {
	private static DataManager instance;
	private final Context context;

	private DataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	/** The names under a parent ("0": all of them). */
	public String[] getNames(String parentId) {
		List<String> names = new ArrayList<String>();
		DiseaseNameDatabase db = new DiseaseNameDatabase(context);
		Cursor c = db.getAllNames();
		try {
			for (boolean row = c.getCount() > 0; row; row = c.moveToNext()) {
				names.add(c.getString(c.getColumnIndex("name")));
			}
		} finally {
			c.close();
			db.close();
		}
		return names.toArray(new String[0]);
	}

	/** Forgets the words searched before (the older global search's history). */
	public void clear() {
		com.zalnelix.phone.android.pubblico.util.PrefUtils.put(context, "pref_global_search_history", "");
	}
}
