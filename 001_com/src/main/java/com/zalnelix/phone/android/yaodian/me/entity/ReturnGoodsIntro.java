/*
 * Holds a refund's amount and its payment value as strings, readable only through getters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ReturnGoodsIntro {
    private String money;// 退款金额
    private String payment;// 币种

    public String getMoney() {
        return money;
    }

    public String getPayment() {
        return payment;
    }

}
