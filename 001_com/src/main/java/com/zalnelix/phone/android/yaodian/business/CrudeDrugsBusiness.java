/*
 * The category name is handed to LocalDataStore, which keeps the favourites. getInstance makes a
 * new store on every call, so separate instances share only what LocalDataStore keeps on the
 * phone.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "crude_drugs" (中药药材) on the phone. */
public class CrudeDrugsBusiness extends LocalDataStore {
	public static final String CATEGORY = "crude_drugs";

	public CrudeDrugsBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static CrudeDrugsBusiness getInstance(Context context) {
		return new CrudeDrugsBusiness(context);
	}
}
