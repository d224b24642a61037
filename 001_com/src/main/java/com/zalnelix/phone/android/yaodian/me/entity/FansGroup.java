/*
 * Holds one fans group as strings, with getters only. Being Serializable lets it travel as an
 * Intent extra, so any field added to it must be serializable too.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

/**
 * A group of a store's or sales clerk's fans; passed to the group screen as the extra
 * "fans_group".
 */
public class FansGroup implements Serializable {
    private String groupId;
    private String groupName;
    private String groupType;
    private String fansNum;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFansNum() {
        return fansNum;
    }
}
