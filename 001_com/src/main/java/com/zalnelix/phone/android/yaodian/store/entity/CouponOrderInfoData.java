/*
 * Wraps a single CouponOrderInfo, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class CouponOrderInfoData
{
   public CouponOrderInfo couponOrderInfo;
}
