/*
 * Wraps one BankInfo that holds bank, Alipay and WeChat account details along with names,
 * subbranch, place, id code and info id, all as strings. The bankInfo field stays null when
 * nothing assigns it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 我的银行账户
 */

public class BankCard {

    public static class BankInfo
    {
        public String nickname;
        public String name;
        public String wxAccount;
        public String account;
        public String subbranch;
        public String aliAccount;
        public String bankPlace;
        public String aliNumber;
        public String wxNumber;
        public String idCode;
        public String infoId;
        public String aliUser;
        public String wxUser;

    }

    public BankInfo bankInfo;

}
