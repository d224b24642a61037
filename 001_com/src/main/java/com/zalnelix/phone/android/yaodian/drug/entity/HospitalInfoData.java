package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * file name: HospitalInfoData.java<br>
 * function: 医院详情
 */
public class HospitalInfoData {

    /**
     * Pins the JSON key, so renaming the Java field does not break parsing.
     */
    @SerializedName("hospitalInfo")
    public Hospital      hospitalInfo;       // 医院内容对象
}
