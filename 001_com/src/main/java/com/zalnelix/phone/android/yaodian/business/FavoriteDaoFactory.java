/*
 * Builds a plain LocalDataStore for any category key, with no per-category subclass, and makes a
 * new one on each call.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

/** The favourites store of a category code (the codes of the array mysave_values). */
public class FavoriteDaoFactory {

	public static LocalDataStore create(String category, Context context) {
		return new LocalDataStore(context, category);
	}
}
