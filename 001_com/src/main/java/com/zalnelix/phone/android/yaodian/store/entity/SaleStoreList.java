/*
 * Store entry with id, distance, price, type and name, all Strings and null by default.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class SaleStoreList {

    public String storeId;
    public String distance;
    public String goodsPrice;
    public String storeType;
    public String storeName;
}
