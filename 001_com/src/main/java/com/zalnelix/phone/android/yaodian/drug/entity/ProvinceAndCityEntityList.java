/*
 * Gson maps the JSON key data onto this list field, whose name matches its element type
 * ProvinceAndCityEntity.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceAndCityEntityList {
    @SerializedName("data")
    public List<ProvinceAndCityEntity> ProvinceAndCityEntity;    //省份和城市的一个总对象
}
