/*
 * One read-only row of the withdrawal history. status is compared as text against "0", "1" and
 * "2", and any other value, null included, matches none of them.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A withdrawal: id, date, amount and status ("0" pending, "1" paid, "2" refused).
 */
public class WithdrawCashRecordEntity {
    private String withdrawId;
    private String date;
    private String money;
    private String status;

    public String getWithdrawId() {
        return withdrawId;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
