package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

/**
 * A search hit handed to the result page (extra "dataInfo"): its id, name, type, summary and page.
 */
public class DataInfo implements Serializable {
    public String dataId;
    public String dataName;
    public String dataType;
    public String dataIntro;
    public String url;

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
