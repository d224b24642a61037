/*
 * Holds a user's photo-allowance summary: name, avatar, photo count, withdrawable amount, count
 * not yet approved, and the DrugAllowanceItem list.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class PhotoAllowance {
    private String username;// 用户姓名
    private String avatar;// 头像
    private String photoNum;// 拍照数量
    private String photoMoney;// 可提现金额
    private String notbyNum;// 审核暂未通过数量
    private ArrayList<DrugAllowanceItem> drugList;// 药品列表

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the stored ArrayList itself, or null if the field was never set.
     */
    public ArrayList<DrugAllowanceItem> getDrugList() {
        return drugList;
    }

    public String getNotbyNum() {
        return notbyNum;
    }

    public String getPhotoMoney() {
        return photoMoney;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public String getUsername() {
        return username;
    }
}
