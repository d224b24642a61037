/*
 * One bundle of drugs with its price, discount, count and validity strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BundlingGoodsList1 {
	public String allPrice;
	public String blId;
	public String blName;
	public String originalPrice;
	public List<DrugList> drugList;
	public String discountAmount;
	public String drugNum;
	public String isSelected;
	public String valid;
	public String blDiscountPrice;

	/**
	 * A primitive flag that defaults to false and is separate from the string isSelected.
	 */
	public boolean isCheck;
}
