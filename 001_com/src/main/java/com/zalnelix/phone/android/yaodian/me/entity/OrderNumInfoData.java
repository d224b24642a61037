/*
 * Wraps one OrderNumInfo, reached only through getOrderNumInfo.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class OrderNumInfoData {
    private OrderNumInfo orderNumInfo;

    public OrderNumInfo getOrderNumInfo() {
        return orderNumInfo;
    }
}
