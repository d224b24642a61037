package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 账户信息 AccountInfo
 */
public class AccountInfo
{
    public String mobile; // 手机号码
    public String accountGrade; // 等级
    /**
     * isPassword is a string flag, not a boolean; the sample sends "0".
     */
    public String isPassword; // 是否有设置过密码
/*
    "accountInfo": {
        "mobile": "",
        "accountGrade": "金",
        "isPassword": "0"
    }*/
}
