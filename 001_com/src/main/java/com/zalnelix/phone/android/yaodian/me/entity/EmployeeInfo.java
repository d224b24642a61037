/*
 * Profile of one store employee as twenty public Strings covering identity, store, QR code, counts
 * and status flags. Counts such as fansNum and commentNum are text and need parsing.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class EmployeeInfo {
    public String userRank;
    public String storeName;
    public String uid;
    public String QRCode;
    public String status;
    public String userName;
    public String canEditAvatar; // 是否可以更改头像  可以：1  不可以：0
    public String storeId;
    public String serviceNum;
    public String isVerify;
    public String signature;
    public String onLine;
    public String subscriberType;
    public String userAccount;
    public String userType;
    public String avatar;
    public String commentNum;
    public String certCode;
    public String fansNum;
    public String cellPhone;
}
