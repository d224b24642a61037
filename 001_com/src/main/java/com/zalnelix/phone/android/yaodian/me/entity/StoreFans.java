/*
 * Read-only record of one store follower: time followed, avatar, id, name and group. The fields
 * are private and have no setters, so nothing in the class writes them; any filling happens from
 * outside by reflection.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class StoreFans {

    private String addTime;
    private String avatar;
    private String fansId;
    private String fansName;
    private String group;

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFansId() {
        return fansId;
    }

    public String getFansName() {
        return fansName;
    }

    public String getGroup() {
        return group;
    }
}
