/*
 * Holds four counts as strings, each read through its own getter; nothing in the class sets or
 * parses them.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class OrderNumInfo {
    private String jztFNum;
    private String goodsSNum;
    private String goodsFNum;
    private String couponFNum;

    public String getCouponFNum() {
        return couponFNum;
    }

    public String getGoodsFNum() {
        return goodsFNum;
    }

    public String getGoodsSNum() {
        return goodsSNum;
    }

    public String getJztFNum() {
        return jztFNum;
    }
}
