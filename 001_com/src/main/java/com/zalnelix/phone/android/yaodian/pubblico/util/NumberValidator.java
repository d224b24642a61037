/*
 * Accepts only one to fifty ASCII digits. Empty, signed or decimal strings fail, and null throws.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import java.util.regex.Pattern;

public class NumberValidator {

	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^[0-9]{1,50}$");
		return pattern.matcher(str).matches();
	}
}
