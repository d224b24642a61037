/*
 * Read-only page data filled from the reply. withdrawMoney and freezeMoney are separate strings,
 * so any total needs parsing first: "80.50" plus "20.00" gives 100.50, best done with BigDecimal
 * to keep cents exact.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * The withdrawal page: money that can be withdrawn and frozen money, the bound bank card, Alipay
 * account and ID card, and the page address of the rules.
 */
public class WithdrawCashEntity {
    private String withdrawMoney;
    private String freezeMoney;
    private String account;
    private String alipay;
    private String idCode;
    private String url;

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public String getFreezeMoney() {
        return freezeMoney;
    }

    public String getAccount() {
        return account;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getUrl() {
        return url;
    }
}
