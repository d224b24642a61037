package com.zalnelix.phone.android.yaodian.me.entity;

public class FocusList {
    /**
     * gender is a String code; compare it against "1" or "0" as text.
     */
    public String gender; // 性别 1男 0女
    public String avatar; // 头像
    public String realname; // 名字
    public String uuid; // 用户id
    public String identity; // 身份证
    public String jobType;
}
