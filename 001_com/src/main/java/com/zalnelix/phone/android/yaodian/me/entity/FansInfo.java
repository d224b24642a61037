/*
 * Read-only group count kept as a String.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class FansInfo {
    private String groupNum;

    public String getGroupNum() {
        return groupNum;
    }
}
