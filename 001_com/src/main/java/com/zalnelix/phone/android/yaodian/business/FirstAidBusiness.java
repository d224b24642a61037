/*
 * Keeps the favourites under the category key "first_aid" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "first_aid" (急救知识) on the phone. */
public class FirstAidBusiness extends LocalDataStore {
	public static final String CATEGORY = "first_aid";

	public FirstAidBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static FirstAidBusiness getInstance(Context context) {
		return new FirstAidBusiness(context);
	}
}
