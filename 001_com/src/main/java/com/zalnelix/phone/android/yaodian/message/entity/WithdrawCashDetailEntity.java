/*
 * Read-only data shown before a withdrawal is confirmed. All values are text as delivered, so the
 * amount must be parsed for any check, and account or alipay is null if the reply leaves it out.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A withdrawal to confirm: amount, bound bank card or Alipay account, and when it is paid.
 */
public class WithdrawCashDetailEntity {
    private String withdrawMoney;
    private String account;
    private String alipay;
    private String withdrawDate;
    private String withdrawTime;

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public String getAccount() {
        return account;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getWithdrawDate() {
        return withdrawDate;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }
}
