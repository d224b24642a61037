/*
 * Wraps a single VerifyInfo record; getVerifyInfo returns it or null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class VerifyData {
    private VerifyInfo verifyInfo;

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }
}
