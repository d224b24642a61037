/*
 * Text fields for full-cut, discount and sale offers, gift and suit objects, and a coupon list,
 * all describing one item's promotions.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class ActivityList1 {
	public String fullCutInfo;
	public String buyDiscountInfo;
	public String saleInfo;
	public BuyGiftsInfo1 buyGiftsInfo;
	public SuitInfo1 suitInfo;
	public List<CouponList> couponList;

	/**
	 * A non-static inner class, so Java code can only create one through an enclosing
	 * ActivityList1 instance.
	 */
	public class CouponList {
		public String couponId;
		public String couponName;
		public String couponPic;
		public String costPrice;
		public String discountPrice;
		public String couponIntro;
		public String soldNum;
	}
}
