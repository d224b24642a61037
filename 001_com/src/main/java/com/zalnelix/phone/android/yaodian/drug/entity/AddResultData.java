/*
 * Both fields start as empty strings, so they are never null unless assigned.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class AddResultData {
	// 商品数量
	public String goodsNum = "";
	// 合计金额
	public String subTotal = "";
}
