/*
 * Keeps the favourites under the category key "diet" through LocalDataStore; getInstance builds a
 * new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "diet" (健康食谱) on the phone. */
public class DietDao extends LocalDataStore {
	public static final String CATEGORY = "diet";

	public DietDao(Context context) {
		super(context, CATEGORY);
	}

	public static DietDao getInstance(Context context) {
		return new DietDao(context);
	}
}
