/*
 * Wraps a list of ProvinceList entries from the me entity package.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.me.entity.ProvinceList;

import java.util.List;

public class ProvinceAndCityData {
    /*城市列表数据*/
    public List<ProvinceList> provinceList;

}
