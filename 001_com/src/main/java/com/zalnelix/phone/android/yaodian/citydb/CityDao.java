/*
 * Reads every row of the "city" table and turns each into a City object. The constructor opens the
 * database through the helper once and keeps it in a field, so every call to loadCities reuses
 * that same connection.
 */
package com.zalnelix.phone.android.yaodian.citydb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnelix.phone.android.yaodian.me.entity.City;
import com.zalnelix.phone.android.yaodian.me.util.CityDatabaseHelper;

import java.util.ArrayList;

public class CityDao {
	private CityDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	
	public CityDao(Context context) {
		dbHelper = new CityDatabaseHelper(context);
		database = dbHelper.openCityDatabase();
	}
	
	public ArrayList<City> loadCities() {
		ArrayList<City> cities = new ArrayList<City>();
		// All columns and no filter, sorted by firstLetter so that cities with the same initial
		// come out together.
		Cursor cursor = database.query("city", null, null, null, null, null, "firstLetter asc");
		int count = cursor.getCount();
		
		String cityId = null;
        String cityName = null;
        String jianPin = null;
        String firstLetter = null;
		
		for(int i = 0; i < count; i++){
            cursor.moveToPosition(i);
            // Columns are matched by name rather than by position, so the table's column order
            // does not matter and unknown columns are ignored.
            for(int j = 0; j < cursor.getColumnCount(); j++){
                String columnName = cursor.getColumnName(j);
                String columnValue = cursor.getString(j);
                
                if(columnName.equals("cityId")){
                	cityId = columnValue;
                }else if(columnName.equals("cityName")){
                	cityName = columnValue;
                }else if(columnName.equals("jianPin")){
                	// jianPin and firstLetter are upper-cased before storing, so "bj" becomes
                	// "BJ".
                	jianPin = columnValue.toUpperCase();
                }else if(columnName.equals("firstLetter")){
                	firstLetter = columnValue.toUpperCase();
                }
            }
            
            City city = null;
            city = new City(cityId, cityName, jianPin, null, firstLetter, 1);
            cities.add(city);
        }
		
		// Only the cursor is closed here; the database stays open in the field for later queries.
		cursor.close();
		
		return cities;
	}
}
