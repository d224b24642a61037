/*
 * Wraps a list of ZyTicketsItem entries, readable through one getter only.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class ZyTicketsData {
    private ArrayList<ZyTicketsItem> userCouponList;

    public ArrayList<ZyTicketsItem> getUserCouponList() {
        return userCouponList;
    }
}
