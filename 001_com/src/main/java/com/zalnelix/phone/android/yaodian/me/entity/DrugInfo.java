/*
 * Read-only drug line item with twelve private String fields, each exposed through a same-named
 * getter. There are no setters, so values stay null unless set reflectively. Price and count are
 * text, so callers must parse them before use.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugInfo {

    private String drugId;
    private String drugName;
    private String drugNum;
    private String drugPic;
    private String drugPrice;
    private String goodsId;
    private String goodsType;
    private String medicationId;
    private String operatorId;
    private String operatorName;
    private String pack;
    private String promotion;

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugNum() {
        return drugNum;
    }

    public String getDrugPic() {
        return drugPic;
    }

    /**
     * Returns the price as raw text; convert it before arithmetic, since an empty or null value
     * fails numeric parsing.
     */
    public String getDrugPrice() {
        return drugPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getMedicationId() {
        return medicationId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getPack() {
        return pack;
    }

    public String getPromotion() {
        return promotion;
    }
}
