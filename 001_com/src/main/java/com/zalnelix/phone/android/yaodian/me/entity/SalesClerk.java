/*
 * Describes one store employee: identity, type, rating, account, avatar, follow and verification
 * flags, online state, and service, order and fan counts. It is Serializable, and every field is a
 * String.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class SalesClerk implements Serializable {
    private String uid;// 店员id
    private String userName;// 店员姓名
    private String userType;// 店铺类型 2:店员 1：忙人
    private String userRank;// 店员等级 1：差评 2：中评 3:好评
    private String userAccount;// 店员账号（手机号码）
    private String avatar;// 店员头像
    /**
     * isFav and isVerify are "1"/"0" strings, so compare them with equals; an unfilled value is
     * null.
     */
    private String isFav;// 是否关注1：是 0：否
    private String signature;// 签名
    private String isVerify;// 身份认证1：已认证 0：未认证
    /**
     * onLine is the only public field and has no getter, so callers read it directly; every other
     * field is private with a getter only.
     */
    public String onLine;//在线状态 1在线 0离线
    private String serviceNum;// 该用户拥有服务码
    private String orderNum;// 该员工订单数
    private String fansNum;// 粉丝个数

    public String getAvatar() {
        return avatar;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public String getSignature() {
        return signature;
    }

    public String getUid() {
        return uid;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getUserType() {
        return userType;
    }
}
