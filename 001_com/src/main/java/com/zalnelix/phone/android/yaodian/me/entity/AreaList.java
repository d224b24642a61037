/*
 * Leaf area entry holding an id and a name, listed under CityList and AreaListData.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class AreaList {
	public String areaId;
	public String areaName;
}
