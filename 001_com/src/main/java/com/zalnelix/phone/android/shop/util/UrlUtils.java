/*
 * Reads one query parameter from an address with Android's Uri parser.
 */
package com.zalnelix.phone.android.shop.util;

import android.net.Uri;

/** The parameters of the older shop's page addresses. */
public class UrlUtils {

	/** A parameter's value in an address (decoded), or null. */
	public static String getParam(String url, String name) {
		if (url == null) {
			return null;
		}
		try {
			return Uri.parse(url).getQueryParameter(name);
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}
}
