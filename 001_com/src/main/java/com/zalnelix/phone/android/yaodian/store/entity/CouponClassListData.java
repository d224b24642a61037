/*
 * Wraps the list of coupon classes, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class CouponClassListData
{
   public List<CouponClassList> couponClassList;
}
