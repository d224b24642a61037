/*
 * One user's profile header: id, name, avatar, intro, follow and favourite counts, group count and
 * focus flag, all strings.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class UserIndex {

    public String uid;
    public String username;
    public String avatar;
    public String intro;
    public String focusUserNum;
    public String onFocusUserNum;
    public String favoriteNum;
    public String groupNum;
    public String isFocus;
}
