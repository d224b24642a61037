/*
 * A plain holder of a place's lat and lng, name, telephone and store id, each set and read through
 * its accessors. lat and lng are 0.0 and the strings are null until set.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * The store or hospital that the map screen shows and routes to.
 */
public class MapModelEntity {
	private double lat;
	private double lng;
	private String name;
	private String tel;
	private String storeId;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
