/*
 * A CircleRefreshFatherEvent carrying one group id, set at construction and with no setter
 * afterward.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class RefreshMyGroups implements CircleRefreshFatherEvent{

    private String groupId;

    public RefreshMyGroups(String groupId){
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
