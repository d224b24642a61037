/*
 * Serializable, so a whole hit can travel in an Intent extra. Every field is public and can be
 * assigned directly, and the three setters cover only id, name and type. Fields never assigned
 * stay null, so readers must expect null for the area and assay fields on other kinds of hit.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

/**
 * A search hit handed to the result page (extra "dataInfo"): its id, name, type, summary, page and the synonym it was found by.
 */
public class DataInfo implements Serializable {
    public String dataId;
    public String dataName;
    public String dataType;
    public String dataIntro;
    public String url;
    public String synonymName;
    /** For an area hit: its level, the area above it, and the page listing its doctors. */
    public String level;
    public String parentArea;
    public String moreDoctorUrl;
    /** For an assay hit: the page of the assay. */
    public String assayUrl;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
