/*
 * Holds a user's profile, identity, bank, payment-account and referee details as public strings;
 * it is Serializable, and every field is a String, which is itself serializable.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
	public String avatarUrl;
	public String phoneNumber;
	public String location;
	public String idcard;
	public String idCardUrl;
	public String bankName;
	public String bankNumber;
	public String realname;
    public String alipay;
    public String wechat;
    public String referee;
    public String birthday;
    public String sex;

}
