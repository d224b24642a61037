/*
 * Keeps the favourites under the category key "hospital" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "hospital" (医院) on the phone. */
public class HospitalBusiness extends LocalDataStore {
	public static final String CATEGORY = "hospital";

	public HospitalBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static HospitalBusiness getInstance(Context context) {
		return new HospitalBusiness(context);
	}
}
