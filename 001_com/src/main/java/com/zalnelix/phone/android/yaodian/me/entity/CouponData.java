/*
 * Keeps the coupon count as a String beside the coupon list; the two are never cross-checked.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CouponData {

	public String couponNum;// 优惠券数量
	public List<CouponList> couponList;

}
