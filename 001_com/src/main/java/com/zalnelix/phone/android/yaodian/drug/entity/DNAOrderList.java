/*
 * A flat order row with the fields of DNAOrderDetailInfo except address.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNAOrderList {
	public String orderId;
	public String orderState;
	public String goodsName;
	public String tureName;
	public String mobPhone;
	public String description;
	public String goodsId;
	public String goodsPrice;
	public String frontMoney;
	public String currentPrice;
	public String payAmount;
	public String goodsImage;
}
