/*
 * Holds four private strings: account, cellphone, isBD and type. Only getters exist, and each
 * returns its field unchanged, which may be null.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class Information {
	private String account;
	private String cellphone;
	private String isBD;
	private String type;

	public String getAccount() {
		return account;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getIsBD() {
		return isBD;
	}

	public String getType() {
		return type;
	}

}
