/*
 * Wraps the withdrawal settings in one WithdrawCashInfo: amounts, nickname, account details for
 * each payout channel and three bind flags.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class WithdrawCash {
    public WithdrawCashInfo withdrawInfo;

    /**
     * A static nested class, so it is built on its own; it differs from the top-level
     * WithdrawCashInfo class in this package, which holds only withdrawId.
     */
    public static class WithdrawCashInfo {
        public String freeze; // 提现中金额(监控权限)
        public String minMoney; // 最低可提取(监控权限)
        public String nickname;
        public String account; // 总金额
        // ----------账号-------------------
        public String wxAccount;
        public String bankAccount;
        public String bankName;
        public String bankId;
        public String aliAccount;
        public String cardAccount;//黄金钱包卡号
        public String cardName;//黄金钱包姓名
        // -------判断账号绑定--------------
        public String bindAli;          // 是否绑定
        public String bindBank;         // 是否绑定
        public String bindWx;          // 是否绑定
    }
}
