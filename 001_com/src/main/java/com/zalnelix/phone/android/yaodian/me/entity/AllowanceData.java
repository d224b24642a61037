/*
 * Allowance response made of a per-month item list plus a total. Both fields are read-only here,
 * with getters and no setters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class AllowanceData {

	private List<AllowanceListItem> allowanceList;
	private AllowanceTotalInfo totalInfo;

	public List<AllowanceListItem> getAllowanceList() {
		return allowanceList;
	}

	public AllowanceTotalInfo getTotalInfo() {
		return totalInfo;
	}

}
