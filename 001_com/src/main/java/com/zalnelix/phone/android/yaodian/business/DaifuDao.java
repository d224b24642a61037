/*
 * Keeps the favourites under the category key "daifu" through LocalDataStore, and adds hasData as
 * a second name for its favourite check.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites of the category "daifu" (症状) on the phone. */
public class DaifuDao extends LocalDataStore {
	public static final String CATEGORY = "daifu";

	public DaifuDao(Context context) {
		super(context, CATEGORY);
	}

	public static DaifuDao getInstance(Context context) {
		// Builds a new store on each call; nothing is cached between calls.
		return new DaifuDao(context);
	}

	/** Whether the item (by id or name) is kept. */
	public boolean hasData(String codeOrName) {
		return isFavorite(codeOrName);
	}
}
