/*
 * Three-level region tree in which each Province holds its City list and each City holds its Area
 * list, with every id and name stored as a string.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class Address {

	public List<Province> provinceList;

	public static class Province {
		public String provinceId;
		public String provinceName;
		public List<City> cityList;
	}

	public static class City {
		public String cityId;
		public String cityName;
		public List<Area> areaList;
	}

	public static class Area {
		public String areaId;
		public String areaName;
	}

}
