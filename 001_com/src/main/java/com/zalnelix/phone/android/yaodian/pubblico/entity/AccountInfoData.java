/*
 * Holds one Information record, read through its getter; there is no setter.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class AccountInfoData {
	private Information information;

	public Information getInformation() {
		return information;
	}

}
