/*
 * Wraps a user's OrderItem list; null until filled.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class UserOrderList {
    private List<OrderItem> orderList;

    public List<OrderItem> getOrderList() {
        return orderList;
    }
}
