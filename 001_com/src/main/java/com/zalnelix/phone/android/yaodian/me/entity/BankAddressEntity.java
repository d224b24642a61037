/*
 * Holds the province list for bank address choices. The getter and setter hand over the same list
 * reference without making a copy.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class BankAddressEntity {
	private List<BankProvinceEntity> provinceList;

	public List<BankProvinceEntity> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<BankProvinceEntity> provinceList) {
		this.provinceList = provinceList;
	}

}
