/*
 * Holds one rating left by a user: who wrote it, the rank, the text, the time and an id. Only
 * getters exist, so the values arrive through Gson.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.google.gson.annotations.SerializedName;

public class PharmacistComment {
    private String uid;// 评价人id
    private String userName;// 评价人姓名
    private String rank;// 评论等级 1：差评 2：中评 3:好评
    private String content;// 评论内容
    private String addTime;// 评论时间
    /**
     * Gson reads the JSON key dataId into id, so renaming the field does not change the key it is
     * read from.
     */
    @SerializedName("dataId")
    private String id;// 评论编号

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
