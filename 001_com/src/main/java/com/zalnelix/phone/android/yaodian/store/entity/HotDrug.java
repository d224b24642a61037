/*
 * Read-only view of one drug entry: its id, name, picture, price and promotion text are private
 * strings exposed only through getters. With no setters, they remain null unless set by
 * reflection; note that the price is text, not a number.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 首页人气爆款药品实体
 */

public class HotDrug {
    private String drugId;
    private String drugName;
    private String drugPic;
    private String drugPrice;
    private String promotionInfo;

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugPic() {
        return drugPic;
    }

    public String getDrugPrice() {
        return drugPrice;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }
}
