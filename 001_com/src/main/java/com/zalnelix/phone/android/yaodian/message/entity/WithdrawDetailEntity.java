/*
 * Unwraps a reply whose single key Record holds the detail of one withdrawal. The nested Record
 * has only getters, so it is read-only, and every value is text as delivered.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal in detail.
 */
public class WithdrawDetailEntity {
    /** The reply names it "Record", as it names the withdrawals of the record list. */
    @SerializedName("Record")
    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private String status;
        private String reason;
        /**
         * money, jifen, lastMoney and taxMoney are separate strings, and nothing here checks how
         * they relate. To derive an amount, parse them, for example "100.00" less "20.00" is
         * 80.00, using BigDecimal to keep cents exact.
         */
        private String money;
        private String jifen;
        private String lastMoney;
        private String taxMoney;
        private String date;
        private String account;
        private String bankName;
        private String url;

        /**
         * Null if the reply omits status, and no status code matches null.
         */
        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public String getMoney() {
            return money;
        }

        public String getJifen() {
            return jifen;
        }

        public String getLastMoney() {
            return lastMoney;
        }

        public String getTaxMoney() {
            return taxMoney;
        }

        public String getDate() {
            return date;
        }

        public String getAccount() {
            return account;
        }

        public String getBankName() {
            return bankName;
        }

        public String getUrl() {
            return url;
        }
    }
}
