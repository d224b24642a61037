/*
 * Holds a single recommondCode string, the user's own referral code.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ReferralCode {
    public String recommondCode;//string 我的推荐码
}
