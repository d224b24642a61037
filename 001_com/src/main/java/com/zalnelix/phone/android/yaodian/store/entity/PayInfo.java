/*
 * Summary of one placed order for payment: ids, price, time, store details and counts, all kept as
 * Strings. The constructor sets every field to "", so none is null after construction.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class PayInfo {

    public String orderId;
    public String payPrice;
    public String outSn;
    public String addTime;
    public String ncStoreId;
    public String storeName;
    public String couponNum;
    public String goodsNum;
    public String storePic;
    public String storeId;

    public PayInfo() {
        orderId = "";
        payPrice = "";
        outSn = "";
        addTime = "";
        ncStoreId = "";
        storeName = "";
        couponNum = "";
        goodsNum = "";
        storePic = "";
        storeId = "";
    }
}
