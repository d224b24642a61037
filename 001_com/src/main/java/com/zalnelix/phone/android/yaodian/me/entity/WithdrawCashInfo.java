/*
 * Holds the id string returned for one withdrawal, null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class WithdrawCashInfo {
    public String withdrawId; // 本次返回的钱的id
}
