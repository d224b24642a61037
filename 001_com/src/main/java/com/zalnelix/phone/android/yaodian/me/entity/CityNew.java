/*
 * Holds one city entry as public String fields; none has a default, so each starts null until
 * assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CityNew {
    public String fdId;
    public String fdName;
    public String fdAcronym; // 城市缩写
    public String fdDaAcronym; // 门店名字
    public String fdAbName; // 简称
    public String fdPinyin; // 门店名字拼音
    public String firstLetter;
}
