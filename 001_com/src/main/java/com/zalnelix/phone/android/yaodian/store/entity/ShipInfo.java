/*
 * Holds a single shipping name string, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ShipInfo {
    public String shipName;

}
