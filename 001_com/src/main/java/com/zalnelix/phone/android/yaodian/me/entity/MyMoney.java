package com.zalnelix.phone.android.yaodian.me.entity;

public class MyMoney {

    /**
     * All amounts are Strings; parse them before adding or comparing.
     */
    public String thisMonthMoney; // 本月预计所得
    public String freezeMoney; // 冻结金额
    public String withdrawMoney; // 可提现金额
    public String bankName; // 开户行
    public String idCode; //行号
    public String account; // 银行卡号
}
