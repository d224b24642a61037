/*
 * Serves both profile shapes with one set of public fields: a base record fills id with the user
 * id plus the eight text fields, while a list item fills only id with its row id and itemName.
 */
package com.zalnelix.phone.android.yaodian.data.model;

/**
 * A part of a user's health profile (yaodian.HealthProfile): the base record (name, gender, birthday, height, blood
 * type, weight, allergies and history as text) or one item of its lists (a drug taken, a disease, an allergy).
 */
public class ProfileRecord {
	public String id;
	public String name;
	public String gender;
	public String birthday;
	public String height;
	public String bloodType;
	public String weight;
	public String allergy;
	public String history;
	public String itemName;
}
