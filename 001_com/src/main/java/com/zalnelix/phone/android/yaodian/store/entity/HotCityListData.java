/*
 * Wraps a list of City entries under hotCityList, which is null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.City;

import java.util.List;

public class HotCityListData {
    public List<City> hotCityList;
}
