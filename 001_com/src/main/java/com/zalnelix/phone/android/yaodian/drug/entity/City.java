/*
 * Three string fields, id, name and city, all null by default.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class City {
	public String id;
	public String name;
	public String city;
}
