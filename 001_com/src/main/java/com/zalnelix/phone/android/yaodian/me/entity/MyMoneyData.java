package com.zalnelix.phone.android.yaodian.me.entity;

public class MyMoneyData {

    public ConfigData config;
    /**
     * myMoney and moneyIndex share the MyMoney type, and nothing here links them.
     */
    public MyMoney myMoney;
    public MyMoney moneyIndex;
}
