/*
 * Maps JSON objects onto subclasses by reflection. Each public field is matched by name and
 * receives that key's value as a string, or an empty string when the key is absent.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntity {

	/**
	 * Returns an empty list for null or empty input. It also returns an empty list when any
	 * element is not a JSON object, and then it drops the elements already converted.
	 */
	public static <T> ArrayList<T> jsonAryToEntityList(JSONArray jArray,
			T entity) {
		ArrayList<T> arrayList = new ArrayList<T>();
		if (jArray != null && jArray.length() != 0) {
			int length = jArray.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject jObject = jArray.getJSONObject(i);
					// Each element fills a fresh instance of the entity's class. Only a class
					// without a public no-argument constructor reuses the given instance.
					JsonEntity target;
					try {
						target = (JsonEntity) entity.getClass().newInstance();
					} catch (Exception ex) {
						target = (JsonEntity) entity;
					}
					@SuppressWarnings("unchecked")
					T e = (T) target.jsonToEntity(jObject);
					arrayList.add(e);
				} catch (JSONException e) {
					e.printStackTrace();
					return new ArrayList<T>();
				}

			}
		}
		return arrayList;
	}

	/**
	 * If assigning a field throws, for example because the field is not a String, the loop ends
	 * and this is returned with the remaining fields left unchanged.
	 */
	public JsonEntity jsonToEntity(JSONObject jObject) {
		Field[] fields = this.getClass().getFields();
		for (Field field : fields) {
			field.setAccessible(true);
			String fieldName = field.getName();
			try {
				field.set(this, jObject.optString(fieldName, ""));
			} catch (Exception e) {
				e.printStackTrace();
				return this;
			}
			field.setAccessible(false);
		}
		return this;
	}

}
