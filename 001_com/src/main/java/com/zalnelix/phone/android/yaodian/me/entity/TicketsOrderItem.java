/*
 * One coupon order: amount, id, coupon name, picture and intro, unpaid and coupon counts, outSn,
 * isBack and status, read through getters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class TicketsOrderItem {
    private String orderAmount;
    private String orderId;
    private String couponName;
    private String couponPic;
    private String couponIntro;
    private String noPayNum;
    private String couponNum;
    private String outSn;
    private String isBack;
    private String status;
    /**
     * canDelete is the only public field and starts empty; the private fields stay null until
     * filled.
     */
    public String canDelete = "";

    public String getCanDelete() {
        return canDelete;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getCouponPic() {
        return couponPic;
    }

    /**
     * Named getIntro, yet it returns couponIntro.
     */
    public String getIntro() {
        return couponIntro;
    }

    public String getIsBack() {
        return isBack;
    }

    public String getNoPayNum() {
        return noPayNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutSn() {
        return outSn;
    }

    public String getStatus() {
        return status;
    }
}
