/*
 * Holds one city name, read only through its getter; there is no setter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * A city of the bank-address list.
 */
public class BankCityEntity {
	private String cityName;

	public String getCityName() {
		return cityName;
	}
}
