/*
 * Groups cities two ways: a hot list of City objects and CityNew lists grouped under a first
 * letter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CityNewData {
    public List<City> hotCityList;
    public List<CityNewListData> cityList;

    public class CityNewListData {
        public String firstLetter;
        public List<CityNew> cityInfoList;
    }
}
