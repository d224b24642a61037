/*
 * Holds one record as strings, the time and review status included, so callers compare and format
 * them as text. With getters only, unset fields stay null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * One drug the user photographed: the drug, its picture, when, and the review state.
 */
public class PicRecordItem {
    private String drugId;
    private String drugName;
    private String drugPic;
    private String time;
    private String status;

    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getDrugPic() {
        return drugPic;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
