/*
 * Wraps the store-side order list; getOrderList returns the held list itself, null if unset.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class StoreOrderList {
    private List<StoreOrderItem> orderList;

    public List<StoreOrderItem> getOrderList() {
        return orderList;
    }
}
