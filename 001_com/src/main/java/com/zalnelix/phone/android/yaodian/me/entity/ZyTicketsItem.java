/*
 * Read-only coupon record: eight private string fields, among them begin and end, amount, status,
 * name and usage text, each exposed through a getter. There are no setters or constructor
 * arguments, so nothing in this class assigns them.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ZyTicketsItem {

    private String couponBegin;
    private String couponEnd;
    private String couponId;
    private String couponNumber;
    private String couponAmount;
    private String couponStatus;
    private String couponName;
    private String useExplain;

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponBegin() {
        return couponBegin;
    }

    public String getCouponEnd() {
        return couponEnd;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getUseExplain() {
        return useExplain;
    }

}
