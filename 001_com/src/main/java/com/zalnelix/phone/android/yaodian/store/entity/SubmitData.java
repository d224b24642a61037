/*
 * Order data holding ids, pay state, store name and picture, the price, three nested info objects
 * and three payment-method flags; the strings default to empty and the nested objects stay null
 * until filled.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class SubmitData {
    public String orderId = "";
    public String outSn = "";
    public String isPay = "";
    public String storeName = "";
    public String storePic = "";
    public String orderPrice = "";
    public MsgInfo msgInfo;
    public BackInfo backInfo;
    public OrderInfo orderInfo;
    public String wxPay="";//是否支持微信支付  0不支持 ， 1支持
    public String aliPay="";//是否支持支付宝支付 0 不支持，1支持
    public String applePay="";//是否支持苹果支付 0 不支持，1支持
}
