/*
 * Wraps one HongbaoDialogInfo, readable only through getRedInfo.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class HongbaoDialogData {

    private HongbaoDialogInfo redInfo;

    public HongbaoDialogInfo getRedInfo() {
        return redInfo;
    }

}
