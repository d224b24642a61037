/*
 * Coupon details held in private fields with getters only, so code here can read them but never
 * change them; every value, the dates and couponNumber included, is a string and is null when not
 * set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class YdCoupon {
    private String couponId;
    private String couponPic;
    private String couponName;
    private String effectiveDate;
    private String expiryDate;
    private String couponNumber;
    private String useExplain;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public String getUseExplain() {
        return useExplain;
    }
}
