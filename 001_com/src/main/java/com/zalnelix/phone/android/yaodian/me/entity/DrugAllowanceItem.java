/*
 * Read-only allowance record of money, time and drug name, all Strings returned as stored, so
 * money needs parsing before arithmetic.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugAllowanceItem {
    private String money;
    private String time;
    private String drugName;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getDrugName() {
        return drugName;
    }
}
