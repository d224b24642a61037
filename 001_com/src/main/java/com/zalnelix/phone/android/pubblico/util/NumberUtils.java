/*
 * Rounds with BigDecimal and writes the result with toPlainString, so a price never comes out in
 * exponent form.
 */
package com.zalnelix.phone.android.pubblico.util;

import java.math.BigDecimal;

/** Prices of the older mall: two decimals, rounded half up (12.5 gives "12.50"). */
public class NumberUtils {

	public static String format(double value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
