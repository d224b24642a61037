/*
 * Holds CHECK_UPDATE, one shared URL constant for other code to read.
 */
package com.zalnelix.phone.android.update.common;

public class URLConfig {
	public static final String CHECK_UPDATE = "http://0.0.0.0";
}
