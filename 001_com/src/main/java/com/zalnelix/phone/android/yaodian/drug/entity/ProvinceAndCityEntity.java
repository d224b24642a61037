/*
 * Describes a province with two city lists. Gson fills the city field from the JSON key type2, not
 * from city.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceAndCityEntity {

    public String id;
    public String name;
    public String province;
    @SerializedName("type2")
    public List<City>          city;
    public List<City>          cityList;

}
