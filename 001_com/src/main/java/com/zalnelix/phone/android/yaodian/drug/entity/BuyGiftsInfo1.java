/*
 * Pairs a drug id with a goods name, both as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class BuyGiftsInfo1 {
	public String drugId;
	public String goodsName;
}
