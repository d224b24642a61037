/*
 * Every occurrence of each place is replaced, and a place with no value stays as written, so
 * format("q={0}&p={1}", "x y") gives "q=x+y&p={1}".
 */
package com.zalnelix.phone.android.pubblico.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Fills the {0}, {1}, ... places of an older request address with its values, URL-encoded. */
public class UrlFormatter {

	public static String format(String pattern, Object... values) {
		String url = pattern;
		for (int i = 0; i < values.length; i++) {
			url = url.replace("{" + i + "}", encode(values[i] == null ? "" : String.valueOf(values[i])));
		}
		return url;
	}

	public static String encode(String value) {
		try {
			// Braces in a value are encoded too, so a value can't create a place for a later
			// index.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
