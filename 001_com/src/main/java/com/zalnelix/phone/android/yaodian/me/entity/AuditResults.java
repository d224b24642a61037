/*
 * Avatar audit result holding the remaining upload count as text, a list of AvatarInfo entries
 * that each carry one avatar path, and a jump URL.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 上传头像的审核结果
 * */
public class AuditResults {
    public String num;//上传头像次数剩余次数

    /**
     *
     * [{avatar:"/upload/member/2016-04-19/55feb0132799ba7f4c5ce291.jpeg"}]
     * */

    public List<AvatarInfo> avatarList;//头像Url地址

    public static class AvatarInfo {

        public String avatar;//头像地址
    }

    public String jumpUrl;//跳转地址
}
