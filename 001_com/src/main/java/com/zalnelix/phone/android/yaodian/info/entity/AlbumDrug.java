/*
 * A drug shown in an album or a medication record. The id, name and dose can be set after parsing;
 * the picture and promotion text are read-only.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

/**
 * 专辑或用药记录里的一个药品
 */
public class AlbumDrug {

    private String drugId;
    private String drugName;
    private String drugPic;
    private String promotionInfo;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String dose;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugPic() {
        return drugPic;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }
}
