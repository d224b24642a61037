/*
 * Read-only coupon order header of thirteen private String fields, each returned by a matching
 * getter. Nothing in this class sets them, so every value stays null unless filled reflectively.
 * Prices, amounts, counts and time come back as text that callers must parse before doing
 * arithmetic or comparisons.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CouponOrderInfo {

    private String couponId;
    private String couponName;
    private String couponNum;
    private String couponPic;
    private String discountPrice;
    /**
     * The getters getDrug_name, getStore_name and getTotal_price keep these underscore names
     * exactly as written.
     */
    private String drug_name;
    private String intro;
    private String isBack;
    private String orderAmount;
    private String orderTime;
    private String outSn;
    private String store_name;
    private String total_price;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsBack() {
        return isBack;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOutSn() {
        return outSn;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getTotal_price() {
        return total_price;
    }
}
