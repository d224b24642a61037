/*
 * One comment with rank, text, time and author fields, all strings that default to empty.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class YdComment implements Serializable {
    public String rank = "";
    public String content = "";
    public String addTime = "";
    public String userName = "";
    public String avatar = "";
    /**
     * realname is the one field with no getter, so callers read it directly.
     */
    public String realname = "";

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }
}
