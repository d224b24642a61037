/*
 * Keeps the favourites under the category key "medical_check" by passing that key to
 * LocalDataStore; getInstance builds a new store on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "medical_check" (化验体检) on the phone. */
public class MedicalCheckService extends LocalDataStore {
	public static final String CATEGORY = "medical_check";

	public MedicalCheckService(Context context) {
		super(context, CATEGORY);
	}

	public static MedicalCheckService getInstance(Context context) {
		return new MedicalCheckService(context);
	}
}
