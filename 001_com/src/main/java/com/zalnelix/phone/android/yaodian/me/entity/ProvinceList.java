/*
 * One province with its id, its name and its nested CityList entries.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class ProvinceList {
    public String provinceId;
    public String provinceName;
    public List<CityList> cityList;
}
