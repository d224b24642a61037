/*
 * Keeps the favourites under the category key "doctor" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "doctor" (医生) on the phone. */
public class DaifuFavorBusiness extends LocalDataStore {
	public static final String CATEGORY = "doctor";

	public DaifuFavorBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static DaifuFavorBusiness getInstance(Context context) {
		return new DaifuFavorBusiness(context);
	}
}
