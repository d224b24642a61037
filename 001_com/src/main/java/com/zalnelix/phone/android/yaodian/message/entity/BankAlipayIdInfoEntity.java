/*
 * Holds one account string, filled from a parsed reply; the class has no setter.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * The Alipay account bound for withdrawals.
 */
public class BankAlipayIdInfoEntity {
    private String account;

    public String getAccount() {
        return account;
    }
}
