/*
 * One shipping option with id, name, fee, default flag and selection status, all starting as empty
 * strings and changed through setters.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class ShipMethods {
    public String shippingId = "";//  show_type
    public String shippingName = "";//  show_desc
    public String shippingFee = "";//  deliver_fee
    /**
     * defaulted and status are separate fields: an option can be the default without being
     * selected, and setStatus leaves defaulted unchanged.
     */
    public String defaulted = "";//  default  1 为默认
    public String status = "";//   状态 0正常  1选中


    public void setDefaulted(String defaulted) {
        this.defaulted = defaulted;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
