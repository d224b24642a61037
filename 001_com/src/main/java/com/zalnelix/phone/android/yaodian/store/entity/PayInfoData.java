/*
 * Bundles payment option flags with order details: the PayInfo, drug pictures, address, shipping
 * entries and coupon info.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.AddressInfo;

import java.util.List;

public class PayInfoData {

    public String orderService;
    public String newOrderService;
    public String aliPay;
    public String wxPay;
    public String applePay;
    public String showService;
    public PayInfo payInfo;
    public List<DrugPicList> drugPicList;
    public AddressInfo addressInfo;
    public List<ShipInfo> shipInfo;
    public CouponInfo couponInfo;

    /**
     * Only the three payment flags get "" here; orderService, newOrderService, showService and all
     * object fields stay null.
     */
    public PayInfoData() {

        wxPay = "";
        aliPay = "";
        applePay = "";

    }
}
