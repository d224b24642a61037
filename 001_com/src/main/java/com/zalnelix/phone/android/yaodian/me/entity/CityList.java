/*
 * City node holding an id, a name and its AreaList children, shaped like Address.City.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CityList {

	public String cityId;
	public String cityName;
	public List<AreaList> areaList;
}
