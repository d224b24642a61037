/*
 * Gson maps the JSON key assayInfo onto the testIndicatorEntity field.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

public class TestIndicatorEntityData {
    @SerializedName("assayInfo")
    public TestIndicatorEntity testIndicatorEntity;
}
