/*
 * Serializable review record in which every field is a String, so the object serializes with no
 * extra handling.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class Comment implements Serializable {
    public String commentId; // 点评id
    public String chemistUuid; // uuid
    public String avatar; // 头像
    public String realname; // 真实姓名
    public String date; // 日期
    public String sectionList; // 内容
    public String deductionId; // 是否申请点评(审核中、审核失败、审核成功、未申请)
}
