/*
 * Holds one city's id, name, short and full spellings, first letter and a type that marks it as
 * hot or normal, with fields set only by the constructors and read through getters. A static
 * method builds a fixed list: two hot entries first, then normal cities ordered by their short
 * spelling.
 */
package com.zalnelix.phone.android.yaodian.bean;

import java.util.ArrayList;

public class City {
    private String cityId;//城市id
    private String cityName;//城市名称
    private String cityJianPin;//城市简拼

    private String cityQuanPin;//城市全拼
    private String cityFirstLetter;//城市首字母
    /**
     * In the shown code this holds either TYPE_CITY_HOT or TYPE_CITY_NORMAL.
     */
    private int cityType;//城市类型

    public static final int TYPE_CITY_HOT = 0;//热门城市
    public static final int TYPE_CITY_NORMAL = 1;//普通城市

    public static final String STRING_CITY_HOT = "热门城市";//热门城市
    /**
     * Same label as STRING_CITY_HOT, split into two lines of two characters each.
     */
    public static final String STRING_CITY_HOT_WITH_NEWLINE = "热门\n城市";//热门城市

    /**
     * Package-private; leaves every string null and cityType at 0, which equals TYPE_CITY_HOT.
     */
    City() {
    }

    public City(String cityId, String cityName, String cityJianPin, String cityQuanPin,
                String cityFirstLetter, int cityType) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityJianPin = cityJianPin;
        this.cityQuanPin = cityQuanPin;
        this.cityFirstLetter = cityFirstLetter;
        this.cityType = cityType;
    }

    /**
     * Sets cityId to an empty string and leaves the full spelling and first letter null, so
     * getCityQuanPin and getCityFirstLetter return null for every entry that getCityList builds.
     */
    public City(String cityName, String cityJianPin, int cityType) {
        this.cityId = "";
        this.cityName = cityName;
        this.cityJianPin = cityJianPin;
        this.cityType = cityType;
    }


    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityJianPin() {
        return cityJianPin;
    }

    public String getCityQuanPin() {
        return cityQuanPin;
    }

    public String getCityFirstLetter() {
        return cityFirstLetter;
    }

    public int getCityType() {
        return cityType;
    }

    /**
     * Builds a new raw ArrayList of new City objects on each call, so callers must cast the
     * elements. Beijing appears twice, once as a hot entry and once as a normal entry under "BJ".
     * Spellings need not be unique: 常州 and 郴州 both use "CZ".
     */
    public static ArrayList getCityList() {
        ArrayList list = new ArrayList();
        // Hot entries use TYPE_CITY_HOT and "#" in place of a spelling.
        list.add(new City("北京", "#", TYPE_CITY_HOT));
        list.add(new City("上海", "#", TYPE_CITY_HOT));
        list.add(new City("安顺", "AS", TYPE_CITY_NORMAL));
        list.add(new City("安徽", "AH", TYPE_CITY_NORMAL));
        list.add(new City("北京", "BJ", TYPE_CITY_NORMAL));
        list.add(new City("包头", "BT", TYPE_CITY_NORMAL));
        list.add(new City("滨州", "BZ", TYPE_CITY_NORMAL));
        list.add(new City("长春", "CC", TYPE_CITY_NORMAL));
        list.add(new City("常德", "CD", TYPE_CITY_NORMAL));
        list.add(new City("从化", "CH", TYPE_CITY_NORMAL));
        list.add(new City("重庆", "CQ", TYPE_CITY_NORMAL));
        list.add(new City("常熟", "CS", TYPE_CITY_NORMAL));
        list.add(new City("常州", "CZ", TYPE_CITY_NORMAL));
        list.add(new City("郴州", "CZ", TYPE_CITY_NORMAL));
        list.add(new City("丹东", "DD", TYPE_CITY_NORMAL));
        list.add(new City("大连", "DL", TYPE_CITY_NORMAL));
        list.add(new City("大庆", "DQ", TYPE_CITY_NORMAL));
        list.add(new City("德州", "DZ", TYPE_CITY_NORMAL));
        return list;
    }

}
