/*
 * Holds the coupon order list and a NoPayNumData under noPaynum; both getters return the stored
 * references, null if absent.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class TicketsOrderList {
    private ArrayList<TicketsOrderItem> couponList;
    private NoPayNumData noPaynum;

    public ArrayList<TicketsOrderItem> getCouponList() {
        return couponList;
    }

    public NoPayNumData getNoPaynum() {
        return noPaynum;
    }
}
