/*
 * Per-store summary with id, type, name, subtotal, contact details and order-acceptance hours, all
 * kept as strings that default to empty.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class StorePriceList {
    public String storeId = "";
    public String storeType = "";
    public String storeName = "";
    public String subTotal = "";
    public String storeAddress = "";//地址
    public String storePhone = "";//电话
    public String acceptBegin = "";//开始接单时间
    public String acceptEnd = "";//结束接单时间
    public String cityName = "";//门店所在城市名称
}
