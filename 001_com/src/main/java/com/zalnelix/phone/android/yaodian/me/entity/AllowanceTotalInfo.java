/*
 * Read-only holder of the total allowance string; nothing in this class assigns it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 总共获得的津贴金额
 *
 */
public class AllowanceTotalInfo {

	private String totalAllowance;

	public String getTotalAllowance() {
		return totalAllowance;
	}
}
