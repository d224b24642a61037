/*
 * Looks up the launch screen's resources by name at run time, through a singleton made lazily
 * under the class lock.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;

/** The launch screen's resources by type and name (it may live in another package's app). */
public class GlobalUtils {
	private static GlobalUtils instance;

	public static synchronized GlobalUtils getGlobalUtils() {
		if (instance == null) {
			instance = new GlobalUtils();
		}
		return instance;
	}

	/** A resource's id by its type ("layout", "id", ...) and name in the app's resources; 0 if missing. */
	public int getResid(Context context, String type, String name) {
		// Searches the current package's resources: for example, getResid(ctx, "layout", "splash")
		// gives R.layout.splash when such a layout exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
