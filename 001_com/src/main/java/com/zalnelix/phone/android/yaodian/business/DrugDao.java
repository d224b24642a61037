/*
 * Keeps the favourites under the category key "drug" through LocalDataStore; getInstance builds a
 * new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "drug" (药食同源) on the phone. */
public class DrugDao extends LocalDataStore {
	public static final String CATEGORY = "drug";

	public DrugDao(Context context) {
		super(context, CATEGORY);
	}

	public static DrugDao getInstance(Context context) {
		return new DrugDao(context);
	}
}
