/*
 * Works on the reply envelope of an object with "code" and "data": the helpers parse the text,
 * pull out a member and flatten objects with toMap. A reply that isn't JSON yields an empty result
 * rather than an exception.
 */
package com.zalnelix.phone.android.pubblico.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns the older replies into the maps the older screens read: each member's value as a string (a
 * nested object or list as its JSON text, which the screens parse again where they need it).
 */
public class JsonUtil {

	public static HashMap toMap(JSONObject object) {
		HashMap map = new HashMap();
		if (object == null) {
			return map;
		}
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = object.opt(key);
			// JSON null becomes "", and numbers and booleans become their text, so 3 gives "3" and
			// true gives "true".
			map.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
		}
		return map;
	}

	/** The maps of a JSON list's objects; empty for a text that is no list. */
	public static ArrayList parseArray(String json) {
		ArrayList list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object becomes an empty map, so positions in the list
				// still match the array.
				list.add(toMap(array.optJSONObject(i)));
			}
		} catch (JSONException | NullPointerException e) {
			LogUtil.error("not a list: " + json);
		}
		return list;
	}

	/** Whether a reply in the app's envelope says code "0". */
	public static boolean isOk(String reply) {
		// A numeric code 0 also passes, since optString gives its text "0".
		return "0".equals(getCode(reply));
	}

	/** The code of a reply in the app's envelope ("0" ok, "7" no data); "" for no reply. */
	public static String getCode(String reply) {
		try {
			// A reply without "code" gives "" from optString, the same as no reply.
			return new JSONObject(reply).optString("code");
		} catch (JSONException | NullPointerException e) {
			return "";
		}
	}

	/** The data member of a reply in the app's envelope as a map (empty without one). */
	public static HashMap getDataMap(String reply) {
		try {
			return toMap(new JSONObject(reply).optJSONObject("data"));
		} catch (JSONException | NullPointerException e) {
			return new HashMap();
		}
	}

	/** The list under name in the data member of a reply in the app's envelope. */
	public static ArrayList getDataList(String reply, String name) {
		try {
			JSONObject data = new JSONObject(reply).optJSONObject("data");
			JSONArray list = data == null ? null : data.optJSONArray(name);
			// The list goes back to text and is parsed again by parseArray, so each element is
			// flattened as toMap does.
			return list == null ? new ArrayList() : parseArray(list.toString());
		} catch (JSONException | NullPointerException e) {
			return new ArrayList();
		}
	}

	/** The maps of a JSON array's objects. */
	public static ArrayList toList(JSONArray array) {
		return array == null ? new ArrayList() : parseArray(array.toString());
	}
}
