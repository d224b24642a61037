/*
 * Coupon order header plus voucher items, exposed only through getters; there are no setters or
 * constructor, so both stay null unless set reflectively.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class CouponOrderDetail {

    private CouponOrderInfo couponOrderInfo;
    private ArrayList<VoucherItem> voucherList;

    public CouponOrderInfo getCouponOrderInfo() {
        return couponOrderInfo;
    }

    public ArrayList<VoucherItem> getVoucherList() {
        return voucherList;
    }

}
