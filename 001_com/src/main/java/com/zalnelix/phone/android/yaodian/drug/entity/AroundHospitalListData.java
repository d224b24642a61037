/*
 * Pairs a hospital list with an integer distance that defaults to zero.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AroundHospitalListData {

	/**
	 * Gson reads the JSON key hospitalList into this differently named field.
	 */
	@SerializedName("hospitalList")
	public List<Hospital> hospital;

	public int distance;

}
