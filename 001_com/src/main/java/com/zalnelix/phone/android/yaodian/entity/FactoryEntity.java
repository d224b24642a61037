/*
 * Serializable maker details, created empty or from one raw server map row. All three fields start
 * as "", and the map constructor keeps them non-null.
 */
package com.zalnelix.phone.android.yaodian.entity;

import java.io.Serializable;
import java.util.Map;

/** A maker of an older drug record (its factoryinfo): name, address and telephone. */
public class FactoryEntity implements Serializable {
	private String name = "";
	private String address = "";
	private String tel = "";

	public FactoryEntity() {
	}

	/** From a row of the server's factoryinfo list. */
	public FactoryEntity(Map row) {
		this.name = text(row.get("name"));
		this.address = text(row.get("address"));
		this.tel = text(row.get("tel"));
	}

	/**
	 * Null becomes ""; any other value is turned into text, so the number 12 becomes "12".
	 */
	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
