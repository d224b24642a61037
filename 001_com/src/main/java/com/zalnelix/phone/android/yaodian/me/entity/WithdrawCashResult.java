/*
 * Holds one withdrawal's details in a nested WithdrwInfo whose public string fields cover bank,
 * account, amounts, status and times; there is no logic.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class WithdrawCashResult {
    public WithdrwInfo withdrawInfo;


    public static class WithdrwInfo {
        public String bankName;
        public String account;
        public String withdrawId;
        public String lastMoney;
        public String money;
        public String taxMoney;
        public String status;
        public String withdrawTime;
        public String remitTime;


    }
}
