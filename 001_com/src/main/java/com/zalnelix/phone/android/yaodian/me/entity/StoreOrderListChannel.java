/*
 * Getter-only pair of store type and order status strings, Serializable so it can go through Java
 * serialization.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class StoreOrderListChannel implements Serializable {
    private String storeType;
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getStoreType() {
        return storeType;
    }
}
