/*
 * Holds one coupon order's number, coupon details, amount, time and isBack flag as strings, all
 * null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class CouponOrderInfo {
  public String outSn;
  public String couponId;
  public String couponName;
  public String couponNum;
  /**
   * 优惠券图片
   */
  public String couponPic;
  /**
   * 优惠券支付金额
   */
  public String orderAmount;
  public String isBack;
  /**
   * 优惠券下单时间
   */
  public String orderTime;
}
