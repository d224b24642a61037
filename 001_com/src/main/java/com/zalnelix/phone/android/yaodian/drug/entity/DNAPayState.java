/*
 * Holds two payment options as text values, not booleans.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNAPayState {
	public String aliPay;// "true",//支付宝支付
	public String wxPay;// "false"//微信支付
}
