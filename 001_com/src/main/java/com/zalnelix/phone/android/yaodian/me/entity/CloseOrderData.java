/*
 * Wraps a single ReviewOrderDetail, which stays null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CloseOrderData {
    public ReviewOrderDetail reviewOrderDetail;
}
