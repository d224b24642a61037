package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Self-diagnosis dialog data, diseases grouped into high, middle and low lists
 * <p/>
 */
public class SelfDialogData {

    /**
     * The annotated keys equal the field names, so they only pin the JSON keys if a field is
     * renamed.
     */
    @SerializedName("highList")
    public List<DiseaseEntity> highList;
    @SerializedName("middleList")
    public List<DiseaseEntity> middleList;
    @SerializedName("lowList")
    public List<DiseaseEntity> lowList;


}
