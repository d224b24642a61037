package com.zalnelix.phone.android.yaodian.me.entity;

public class MyFans {
    public String avatar; // 头像
    public String nickname; // 昵称
    public String uuid; // uuid
    public String summary; // 个人简介
    /**
     * gender is a String code, "1" or "0", compared as text.
     */
    public String gender; // 性别 1男 0女
}
