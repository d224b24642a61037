/*
 * One allowance entry pairing an amount with its months text, both kept as strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AllowanceListItem {

	private String allowanceSum;
	private String months;

	public String getAllowanceSum() {
		return allowanceSum;
	}

	public String getMonths() {
		return months;
	}

}
