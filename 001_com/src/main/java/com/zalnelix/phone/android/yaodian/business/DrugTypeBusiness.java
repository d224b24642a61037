/*
 * Keeps the favourites under the category key "drug_type" by passing that key to LocalDataStore;
 * getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "drug_type" (药品分类) on the phone. */
public class DrugTypeBusiness extends LocalDataStore {
	public static final String CATEGORY = "drug_type";

	public DrugTypeBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static DrugTypeBusiness getInstance(Context context) {
		return new DrugTypeBusiness(context);
	}
}
