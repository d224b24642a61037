/*
 * Pairs a province name with its cities. getCityList returns the held list itself, which may be
 * null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * A province of the bank-address list, with its cities.
 */
public class BankProvinceEntity {
	private String provinceName;
	private List<BankCityEntity> cityList;

	public String getProvinceName() {
		return provinceName;
	}

	public List<BankCityEntity> getCityList() {
		return cityList;
	}
}
