/*
 * Serializable per-order group: goods count, coupon and delivery lists, control and price info,
 * drug pictures and discount.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.io.Serializable;
import java.util.List;

public class OrderFormList implements Serializable {

    public String goodsNum = "";
    /**
     * Only goodsNum defaults to ""; the lists and objects start null, and only three of them have
     * setters, so the rest are assigned directly.
     */
    public List<CouponList> couponList;
    public List<DeliverList> deliverList;
    public ControlInfoMin controlInfoMin;
    public StorePriceList storePriceList;
    public List<DrugPicList> drugPicList;
    public DiscountInfo discountInfo;

    public void setCouponList(List<CouponList> couponList) {
        this.couponList = couponList;
    }

    public void setDeliverList(List<DeliverList> deliverList) {
        this.deliverList = deliverList;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

}
