/*
 * Wraps a single CouponInfo, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class CouponOrderData
{
   public CouponInfo couponInfo;
}
