/*
 * Pairs an order id with its outSn string; both start null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class OrderInfo {

    public String outSn;

    public String orderId;
}
