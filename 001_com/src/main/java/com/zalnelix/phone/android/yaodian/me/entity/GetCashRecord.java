/*
 * One withdrawal record. money, taxMoney and lastMoney are separate text fields, so no relation
 * among them is computed here.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class GetCashRecord {
    public String withdrawId;
    public String account;
    public String date;
    public String reason;
    public String money;
    public String taxMoney;
    public String lastMoney;
    public String status;
    public String jifen;
    public String bankName;
}
