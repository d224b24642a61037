/*
 * Answers phone-number lookups against a SQLite database opened through SQLiteAssetHelper under
 * the name mobile, version 1. Two methods map between city names and area codes using the city and
 * code_city tables. getPhoneLocation maps the first seven digits of a number to a range row in the
 * mobile table, then splits that row's isp_city_id into a city name and an operator name. Null
 * input, empty input and lookups that find no row all return an empty string.
 */
package com.jalbenia.demo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper{
	private static final String DATABASE_NAME = "mobile";
	private static final int DATABASE_VERSION = 1;
	
	public MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public String getCityPhoneCode(String cityName){
		if (cityName == null||"".equals(cityName)) {
			return "";
		}
		SQLiteDatabase db = getReadableDatabase();
		// The name is wrapped in % wildcards, so a partial name matches any city containing it,
		// and the first matching row wins.
		Cursor cursor = db.rawQuery("select code from city,code_city where name like ? and city_id = id", new String[]{'%'+cityName+'%'});
		if (!cursor.moveToFirst()) {
			cursor.close();
			return "";
		}
		return cursor.getString(cursor.getColumnIndex("code"));
	}

	public String getCityNameFromPhoneCode(String cityPhoneCode){
		if (cityPhoneCode == null||"".equals(cityPhoneCode)) {
			return "";
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from city,code_city where code=? and city_id = id", new String[]{cityPhoneCode});
		if (!cursor.moveToFirst()) {
			cursor.close();
			return "";
		}
		String cityName = cursor.getString(cursor.getColumnIndex("name"));
		// A null name becomes an empty string, and surrounding spaces are trimmed.
		return cityName == null ? "" : cityName.trim();
	}
	public String getPhoneLocation(String phoneNum){
		if (phoneNum == null||"".equals(phoneNum)) {
			return "";
		}
		// Numbers shorter than 11 characters return an empty string before any query runs.
		if (phoneNum.length()<11) {
			return "";			
		}
		
		//截取前7位
		String num7 = phoneNum.substring(0, 7);
		SQLiteDatabase db = getReadableDatabase();
		// Finds the row whose start_num to end_num range contains the seven-digit prefix, for
		// example 1381234 out of 13812345678.
		Cursor cursor = db.rawQuery("select isp_city_id from mobile where start_num<=? and end_num>=?", new String[]{num7,num7});
		if (!cursor.moveToFirst()) {
			cursor.close();
			return "";
		}
		int isp_city_id = cursor.getInt(cursor.getColumnIndex("isp_city_id"));
		// The thousands and above hold the operator id and the last three digits hold the city id:
		// for 2153, cityId is 153 and ispId is 2, giving "cityname-ispname".
		int cityId = isp_city_id%1000;
		int ispId = isp_city_id/1000;
		return getCityNameFromId(String.valueOf(cityId))+"-"+getIspName(String.valueOf(ispId));
	}
	/**
	 * Called only from getPhoneLocation, with the city part of isp_city_id.
	 */
	private String getCityNameFromId(String id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from city where id=?", new String[]{id});
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex("name"));
	}
	/**
	 * Called only from getPhoneLocation, with the operator part of isp_city_id taken from the
	 * thousands and above.
	 */
	private String getIspName(String id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from isp where id=?", new String[]{id});
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex("name"));
	}
}
