/*
 * Describes one follower: id, name, avatar, follow time, and group, the initial-letter category it
 * falls under.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class SalesClerkFans {
    private String fansId;// 粉丝id
    /**
     * group arrives already set; nothing in this class derives it from fansName.
     */
    private String group;// 首字母分类
    private String fansName;// 粉丝名字
    private String addTime;// 关注时间
    private String avatar;// 头像地址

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
