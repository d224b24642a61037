/*
 * Withdrawal settings kept as raw Strings, so callers must parse amounts, dates and the rate
 * themselves.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ConfigData {
    public String withdrawMoney;
    public String withdrawTime;
    public String withdrawDate;
    public String url;
    public String withdrawNotice;
    public String rate;
}
