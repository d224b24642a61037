/*
 * Carries a join or leave action and the circle it affects, both set once and read through getters
 * only.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

/**
 * The user joined ("0") or left ("1") the circle groupId.
 */
public class RefreshCircleEvent implements CircleRefreshFatherEvent {
    /**
     * Compared as text: "0" for join and "1" for leave.
     */
    private String actionType;
    private String groupId;

    public RefreshCircleEvent(String actionType, String groupId) {
        this.actionType = actionType;
        this.groupId = groupId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getGroupId() {
        return groupId;
    }
}
