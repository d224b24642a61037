/*
 * Names the two tables, the three list kinds and the base columns that ProfileHelper builds its
 * schema and queries from; changing a value here changes which table or column is used, and does
 * not carry over data already stored under the old name.
 */
package com.zalnelix.phone.android.yaodian.data.dao;

/** The tables and kinds of the health profile store (ProfileHelper). */
public class ProfileModel {
	public static final String TABLE_BASE = "profile";
	public static final String TABLE_ITEMS = "profile_item";

	/** The kinds of the profile's lists. */
	public static final String KIND_DRUG = "drug";
	public static final String KIND_DISEASE = "disease";
	public static final String KIND_ALLERGY = "allergy";

	/** The base record's fields, as columns. */
	public static final String[] BASE_FIELDS = { "name", "gender", "birthday", "height", "blood_type", "weight", "allergy", "history" };
}
