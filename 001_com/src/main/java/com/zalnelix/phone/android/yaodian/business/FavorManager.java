/*
 * Keeps the favourites under the category key "favor" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "favor" (养生、体检) on the phone. */
public class FavorManager extends LocalDataStore {
	public static final String CATEGORY = "favor";

	public FavorManager(Context context) {
		super(context, CATEGORY);
	}

	public static FavorManager getInstance(Context context) {
		return new FavorManager(context);
	}
}
