/*
 * Keeps the favourites under the category key "physical" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "physical" (体检) on the phone. */
public class DetailBusiness extends LocalDataStore {
	public static final String CATEGORY = "physical";

	public DetailBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static DetailBusiness getInstance(Context context) {
		return new DetailBusiness(context);
	}
}
