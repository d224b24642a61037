/*
 * Plain holders with public fields and no logic: WithdrawCashRecord keeps a list of Date entries
 * and a list of Withdraw entries, and each Withdraw carries an int type, a date string and a
 * nested WithdrawInfo.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class WithdrawCashRecord {

    public List<Date> dateList;
    public List<Withdraw> withdrawList;

    public static class Date {
        public String date;

    }

    public static class Withdraw {

        public int type;
        public String withdrawDate;
        public WithdrawInfo withdrawInfo;
    }

    public static class WithdrawInfo {

        public String bankName;
        public String account;
        public String withdrawId;
        public String lastMoney;
        public String money;
        public String taxMoney;
        public String status;
        public String withdrawTime;
        public String remitTime;
        public String title;
        public String type;
        public String withdrawDate;
        public String month;


    }


}
