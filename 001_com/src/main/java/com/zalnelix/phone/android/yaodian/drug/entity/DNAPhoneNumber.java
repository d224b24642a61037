/*
 * Holds two phone strings, phone and phoneNum.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNAPhoneNumber {
	public String phone;
	public String phoneNum;
}
