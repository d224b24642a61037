/*
 * One voucher: amount, end date, number, status, time date and id, read through getters only.
 * Every value is a string, so dates and amounts need parsing before comparison, and fields stay
 * null when absent.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class VoucherItem {

    private String amount;
    private String endDate;
    private String number;
    private String status;
    private String timeDate;
    private String voucherId;

    public String getAmount() {
        return amount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getNumber() {
        return number;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeDate() {
        return timeDate;
    }
}
