/*
 * Models one pharmacy as twenty-nine public string fields, each defaulting to "". jsonToEntity
 * fills a fresh instance by reading, for each field, the JSON key spelled exactly like the field,
 * and absent keys give "". toString prints every field in declaration order for logging. Fields
 * are public and mutable, so any holder of an instance can change them directly.
 */
package com.zalnelix.phone.android.yaodian.entity;

import com.zalnelix.phone.android.pubblico.common.BaseEntity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 药店
 */
public class PharmacyEntity extends BaseEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks deserialization of instances
	 * written earlier.
	 */
	private static final long serialVersionUID = -2303723989682604271L;

	/**
	 * Numeric-looking values such as longitude, latitude, price and jalbenia_distance are kept as
	 * text; an empty one makes Double.parseDouble throw NumberFormatException, so check before
	 * parsing.
	 */
	public String id = "", name = "", district = "", bussdist = "",
			address = "", contact = "", coords = "", jalbenia_distance = "",
			unikey = "", tname = "", country = "", province = "", city = "",
			opentime = "", popularity = "", source = "", lastmodified = "",
			status = "", class1 = "", class2 = "", longitude = "",
			latitude = "", valid = "", elevated = "", price = "", lookups = "",
			comments = "", describe = "", field_storeid = "";

	@Override
	public String toString() {
		// Output starts with "Pharmacy [" rather than the class name, and it lists all twenty-nine
		// fields; a field added later must also be added here to appear.
		return "Pharmacy [id=" + id + ", name=" + name + ", district="
				+ district + ", bussdist=" + bussdist + ", address=" + address
				+ ", contact=" + contact + ", coords=" + coords
				+ ", jalbenia_distance=" + jalbenia_distance + ", unikey=" + unikey
				+ ", tname=" + tname + ", country=" + country + ", province="
				+ province + ", city=" + city + ", opentime=" + opentime
				+ ", popularity=" + popularity + ", source=" + source
				+ ", lastmodified=" + lastmodified + ", status=" + status
				+ ", class1=" + class1 + ", class2=" + class2 + ", longitude="
				+ longitude + ", latitude=" + latitude + ", valid=" + valid
				+ ", elevated=" + elevated + ", price=" + price + ", lookups="
				+ lookups + ", comments=" + comments + ", describe="
				+ describe + ", field_storeid=" + field_storeid + "]";
	}

	/**
	 * Returns a new PharmacyEntity and leaves the receiver untouched. Each of the twenty-nine
	 * fields is read from a key with the same name via optString, so a missing key gives "" and a
	 * number is stored as its text, e.g. {"latitude":31.2} gives "31.2". Renaming a field without
	 * renaming its key here stops it being filled.
	 */
	@Override
	public BaseEntity jsonToEntity(JSONObject json) {
		PharmacyEntity p = new PharmacyEntity();
		p.id = json.optString("id", "");
		p.name = json.optString("name", "");
		p.district = json.optString("district", "");
		p.bussdist = json.optString("bussdist", "");
		p.address = json.optString("address", "");
		p.contact = json.optString("contact", "");
		p.coords = json.optString("coords", "");
		p.jalbenia_distance = json.optString("jalbenia_distance", "");
		p.unikey = json.optString("unikey", "");
		p.tname = json.optString("tname", "");
		p.country = json.optString("country", "");
		p.province = json.optString("province", "");
		p.city = json.optString("city", "");
		p.opentime = json.optString("opentime", "");
		p.popularity = json.optString("popularity", "");
		p.source = json.optString("source", "");
		p.lastmodified = json.optString("lastmodified", "");
		p.status = json.optString("status", "");
		p.class1 = json.optString("class1", "");
		p.class2 = json.optString("class2", "");
		p.longitude = json.optString("longitude", "");
		p.latitude = json.optString("latitude", "");
		p.valid = json.optString("valid", "");
		p.elevated = json.optString("elevated", "");
		p.price = json.optString("price", "");
		p.lookups = json.optString("lookups", "");
		p.comments = json.optString("comments", "");
		p.describe = json.optString("describe", "");
		p.field_storeid = json.optString("field_storeid", "");
		return p;
	}
}
