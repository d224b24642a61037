/*
 * Keeps the favourites under the category key "drug_usage" through LocalDataStore, and adds
 * isCollected as a second name for its favourite check.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "drug_usage" (用药常识) on the phone. */
public class DrugUsageBusiness extends LocalDataStore {
	public static final String CATEGORY = "drug_usage";

	public DrugUsageBusiness(Context context) {
		super(context, CATEGORY);
	}

	public static DrugUsageBusiness getInstance(Context context) {
		// Builds a new store on each call; nothing is cached.
		return new DrugUsageBusiness(context);
	}

	/** Whether the drug (by id or name) is kept. */
	public boolean isCollected(String codeOrName) {
		return isFavorite(codeOrName);
	}
}
