package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 我的->我要赚钱->我的银行账户 Account
 */
public class Account {

	/**
	 * Field names match the keys in the JSON sample below.
	 */
	public String bankName;
	public String account;
	public String province;
	public String city;
	public String subbranchName;

	/*
	 * { "bankName": "", //银行名称 "account": "", //银行账号
	 * "subbranchName": "", //支行名称 "province": "", "city": "" }
	 */

}
