/*
 * The category name is handed to LocalDataStore, which keeps the favourites. getInstance makes a
 * new store on every call, so instances share only what LocalDataStore keeps on the phone.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "agentia" (中药方剂) on the phone. */
public class AgentiaBusiness extends LocalDataStore {
	public static final String CATEGORY = "agentia";

	public AgentiaBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static AgentiaBusiness getInstance(Context context) {
		return new AgentiaBusiness(context);
	}
}
