/*
 * City entry for a city picker, holding id, name, full pinyin, first letter, short pinyin, a type
 * code and a loaded flag. The three TYPE constants sort entries into hot, normal or located
 * groups. getCityList builds a fixed list in display order: two hot cities keyed "#", then normal
 * cities ordered by short pinyin.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

/**
 * 
 * @description City类(主要保存了cityId, cityName, 拼音信息)
 */
public class City {

	/**
	 * Type codes kept in cityType; the values 0, 1 and 2 are distinct, so hot, normal and located
	 * entries can be told apart by value.
	 */
	public final static int TYPE_CITY_HOT = 0;
	public final static int TYPE_CITY_NORMAL = 1;
	public final static int TYPE_CITY_LOCATE = 2;

	/**
	 * Header text for the hot group; the second constant holds the same words split by a newline.
	 */
	public final static String STRING_CITY_HOT = "热门城市";
	public final static String STRING_CITY_HOT_WITH_NEWLINE = "热门\n城市";

	private String cityId;
	private String cityName;
	private String cityQuanPin; // xi'an, guai sui , you yong
	private String cityFirstLetter; // a, b, y
	private String cityJianPin;
	private int cityType;
	/**
	 * Starts at 0 and changes only through setIsLoaded.
	 */
	private int isLoaded = 0;

	public String getCityFirstLetter() {
		return cityFirstLetter;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityJianPin() {
		return cityJianPin;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityQuanPin() {
		return cityQuanPin;
	}

	public int getCityType() {
		return cityType;
	}

	public int getIsLoaded() {
		return isLoaded;
	}

	public void setCityFirstLetter(String cityFirstLetter) {
		this.cityFirstLetter = cityFirstLetter;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityJianPin(String cityJianPin) {
		this.cityJianPin = cityJianPin;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityQuanPin(String cityQuanPin) {
		this.cityQuanPin = cityQuanPin;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	public void setIsLoaded(int isLoaded) {
		this.isLoaded = isLoaded;
	}

	public City(String cityId, String cityName, String cityJianPin,
			String cityQuanPin, String cityFirstLetter, int cityType) {
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityJianPin = cityJianPin;
		this.cityQuanPin = cityQuanPin;
		this.cityFirstLetter = cityFirstLetter;
		this.cityType = cityType;
	}

	/**
	 * Used by getCityList. It sets id to an empty string and leaves quanpin and first letter null,
	 * so their getters return null for these entries.
	 */
	public City(String cityName, String cityJianPin, int cityType) {
		this.cityId = "";
		this.cityName = cityName;
		this.cityJianPin = cityJianPin;
		this.cityType = cityType;
	}

	/**
	 * This package-private constructor leaves every String field null and cityType at 0, which
	 * equals TYPE_CITY_HOT.
	 */
	City() {
	}

	/**
	 * Builds a new list on each call, so a caller may change it without affecting later calls.
	 * Short pinyin is not unique: both 常州 and 郴州 use CZ, so it cannot key a map.
	 */
	public static ArrayList<City> getCityList() {
		ArrayList<City> cityList = new ArrayList<City>();

		cityList.add(new City("北京", "#", TYPE_CITY_HOT));
		cityList.add(new City("上海", "#", TYPE_CITY_HOT));

		cityList.add(new City("安顺", "AS", TYPE_CITY_NORMAL));
		cityList.add(new City("安徽", "AH", TYPE_CITY_NORMAL));

		// 北京 appears twice, once above as a hot entry with "#" and again here as a normal entry
		// with "BJ".
		cityList.add(new City("北京", "BJ", TYPE_CITY_NORMAL));
		cityList.add(new City("包头", "BT", TYPE_CITY_NORMAL));
		cityList.add(new City("滨州", "BZ", TYPE_CITY_NORMAL));

		cityList.add(new City("长春", "CC", TYPE_CITY_NORMAL));
		cityList.add(new City("常德", "CD", TYPE_CITY_NORMAL));
		cityList.add(new City("从化", "CH", TYPE_CITY_NORMAL));
		cityList.add(new City("重庆", "CQ", TYPE_CITY_NORMAL));
		cityList.add(new City("常熟", "CS", TYPE_CITY_NORMAL));
		cityList.add(new City("常州", "CZ", TYPE_CITY_NORMAL));
		cityList.add(new City("郴州", "CZ", TYPE_CITY_NORMAL));

		cityList.add(new City("丹东", "DD", TYPE_CITY_NORMAL));
		cityList.add(new City("大连", "DL", TYPE_CITY_NORMAL));
		cityList.add(new City("大庆", "DQ", TYPE_CITY_NORMAL));
		cityList.add(new City("德州", "DZ", TYPE_CITY_NORMAL));

		return cityList;
	}
}
