/*
 * A value holder whose fields are set once in the constructor and read directly, with nulls kept
 * as given.
 */
package com.zalnelix.phone.android.yaodian.bean;

/** A maker of an insured drug (the older drug detail's makers list): name, contact, fax and address. */
public class FactoryInfo {
	public final String name;
	public final String contact;
	public final String fax;
	public final String address;

	public FactoryInfo(String name, String contact, String fax, String address) {
		this.name = name;
		this.contact = contact;
		this.fax = fax;
		this.address = address;
	}
}
