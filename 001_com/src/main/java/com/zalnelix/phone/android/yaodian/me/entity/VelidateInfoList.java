/*
 * Wraps a list of VerifyInfo records; the getter returns the stored ArrayList, null if absent.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class VelidateInfoList {
    private ArrayList<VerifyInfo> verifyInfoList;

    public ArrayList<VerifyInfo> getVerifyInfoList() {
        return verifyInfoList;
    }
}
