/*
 * Holds a store's order settings: acceptance status, days and time window, and whether
 * herbal-medicine shipping and store delivery are offered, with the delivery fee.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class OrderSetting {
    private String  acceptStatus;//接单状态
    private String acceptDate;//接单时间 '周一到周日',
    private String acceptBegin;//接单时段开始时间
    private String acceptEnd;//接单时段结束时间
    /**
     * The is* flags are "0"/"1" strings, as the sample values beside them show, so compare them
     * with equals rather than treating them as booleans; they read as null when unfilled.
     */
    private String isDrugShipping;//"1",--是否提供中药配送
    private String isStoreDeliver;//"0",--是否提供商家配送
    private String storeDeliverPrice;//"0",--商家配送费
    private String isShow;//"0",--是否显示中药配送


    public String getAcceptEnd() {
        return acceptEnd;
    }

    public String getAcceptBegin() {
        return acceptBegin;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getAcceptStatus() {
        return acceptStatus;
    }

    public String getIsDrugShipping() {
        return isDrugShipping;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIsStoreDeliver() {
        return isStoreDeliver;
    }

    public String getStoreDeliverPrice() {
        return storeDeliverPrice;
    }

}
