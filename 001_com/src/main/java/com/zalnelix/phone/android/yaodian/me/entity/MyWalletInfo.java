/*
 * Holds the redNum and couponNum counts as strings, readable only through getters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class MyWalletInfo {
    private String redNum;
    private String couponNum;

    public String getCouponNum() {
        return couponNum;
    }

    public String getRedNum() {
        return redNum;
    }
}
