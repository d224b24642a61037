/*
 * Wraps one AdInfo, read through getAdInfo, with no setter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class LoginBannerData {

    private AdInfo adInfo;

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
