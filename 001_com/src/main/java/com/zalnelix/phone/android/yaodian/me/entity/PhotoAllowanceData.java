/*
 * Wraps one PhotoAllowance, reachable only through its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class PhotoAllowanceData {
    private PhotoAllowance photoAllowance;

    public PhotoAllowance getPhotoAllowance() {
        return photoAllowance;
    }
}
