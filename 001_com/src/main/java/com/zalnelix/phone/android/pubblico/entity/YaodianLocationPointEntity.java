/*
 * Carries a map pick between screens; being Serializable, it can travel as an Intent extra or in a
 * kept file. The two texts are never null, since the constructor and both setters turn null into
 * "".
 */
package com.zalnelix.phone.android.pubblico.entity;

import java.io.Serializable;

/** A place picked on the map for a store: its coordinates, address and city. */
public class YaodianLocationPointEntity implements Serializable {
	private double latitude;
	private double longtitude;
	private String address = "";
	private String city = "";

	/**
	 * Leaves both coordinates at 0 and both texts "" until the setters fill them.
	 */
	public YaodianLocationPointEntity() {
	}

	public YaodianLocationPointEntity(double latitude, double longtitude, String address, String city) {
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.address = address == null ? "" : address;
		this.city = city == null ? "" : city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address == null ? "" : address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}
}
