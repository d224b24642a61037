/*
 * Read-only holder of a disease tied to an album; only getters exist, so fields keep what parsing
 * wrote, and isWeiHu defaults to 0.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

/**
 * 专辑相关的疾病（isWeiHu：是否和该疾病配对，1 为是）
 */
public class AlbumDisease {

    private String diseaseId;
    private String diseaseName;
    private int isWeiHu;

    public String getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getIsWeiHu() {
        return isWeiHu;
    }
}
