package com.zalnelix.phone.android.yaodian.drug.entity;

public class DrugActivityList {
	/**
	 * 满减：1 特价：2 满赠：3 团购：4 文章：5 抽奖：6 其他：7
	 */
	public String promotionType;
	/**
	 * Paired with promotionType; both values are kept as strings.
	 */
	public String icon;
}
