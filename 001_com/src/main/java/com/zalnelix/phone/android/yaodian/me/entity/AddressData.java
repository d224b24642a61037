/*
 * Carries one address id string, the only field of this response holder.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AddressData {
	public String addId;
}
