/*
 * One verified coupon record: type, coupon number, verification time, amount, intro, name and
 * picture, all private strings read through getters. Amount and time are strings, so comparing or
 * summing them needs parsing first.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class VerifyInfo {
    private String type;
    private String couponNumber;
    private String verifyTime;
    private String couponAmount;
    private String couponIntro;
    private String couponName;
    private String couponPic;

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponIntro() {
        return couponIntro;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public String getType() {
        return type;
    }

    public String getVerifyTime() {
        return verifyTime;
    }
}
