package com.zalnelix.phone.android.yaodian.me.entity;

public class BlackUser {
    public String uuid;//好友UUid
    public String avatar;//用户头像地址
    public String username;//用户名称
    /**
     * gender is a string code, so compare it with "0" or "1", not as an int.
     */
    public String gender;//用户性别 0女 1男
}
