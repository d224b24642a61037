/*
 * request builds and sends the address and filters the reply by its code. getList and getMap take
 * "data.list" or "data" out of the reply, and toMap, toList and toValue turn the JSON into plain
 * HashMaps, ArrayLists and Strings. The named getters are getList calls with a fixed mod and fixed
 * parameter names. The single instance has no fields, so every load task shares it.
 */
package com.zalnelix.phone.android.yaodian;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The older screens' data: each list or record is asked of the older host's yaodian.php by its
 * mod=NAME and parameters, and handed back as the maps and lists that their SimpleAdapters bind
 * (every value a String, nested lists as lists of maps). Called from the screens' load tasks, off
 * the main thread; a failed request gives null.
 */
public class YaodianManager {
	public static final String HOST = "http://api.example/yaodian.php";

	private static YaodianManager instance;
	private YaodianManager() {
	}

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized YaodianManager getInstance(Context context) {
		if (instance == null) {
			instance = new YaodianManager();
		}
		return instance;
	}

	/** The reply's "list": an empty list when there is no data (code 7), null when the request failed. */
	public ArrayList getList(String mod, Object... params) {
		JSONObject reply = request(mod, params);
		if (reply == null) {
			return null;
		}
		JSONObject data = reply.optJSONObject("data");
		JSONArray list = data == null ? null : data.optJSONArray("list");
		// A reply with code 7, or with no list under data, gives an empty list, so only null
		// signals a failure.
		return list == null ? new ArrayList() : toList(list);
	}

	/** The reply's "data" as a map, or null when the request failed or found nothing. */
	public HashMap getMap(String mod, Object... params) {
		JSONObject reply = request(mod, params);
		JSONObject data = reply == null ? null : reply.optJSONObject("data");
		return data == null ? null : toMap(data);
	}

	/** The groups of one health-menu kind (food, hea, med, fat), each with its "children". */
	public ArrayList getHealthMenu(String type) {
		return getList("health_menu", "type", type);
	}

	/** The groups of one healthy-food kind (ing: ingredients, eff: effects, cla: classes). */
	public ArrayList getIngredeintData(String type) {
		return getList("health_food_menu", "type", type);
	}

	/** One page (rows, from page 1) of healthy foods of a field (title_type) matching a key. */
	public ArrayList getHealthSearchResultInfoList(String field, String key, String rows, String page) {
		return getList("health_food_search", "field", field, "key", key, "rows", rows, "page", page);
	}

	/**
	 * GET HOST with the mod and the parameters (name, value, ...): the whole reply, or null when it can't be had or its code is
	 * neither "0" nor "7".
	 */
	public JSONObject request(String mod, Object... params) {
		StringBuilder url = new StringBuilder(HOST).append("?mod=").append(mod);
		try {
			// Parameters come in name-value pairs, and an odd last name without a value is
			// skipped. Values are URL-encoded but names and mod are not, e.g. ("uid", "a b")
			// appends "&uid=a+b".
			for (int i = 0; i + 1 < params.length; i += 2) {
				url.append('&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
			}
			String text = GlobalUtil.getInstance().httpGet(url.toString());
			if (text == null) {
				return null;
			}
			JSONObject reply = new JSONObject(text);
			String code = reply.optString("code");
			// Code "7" also passes as a reply, the empty-data case of getList; any other code
			// gives null, just like a failed connection.
			return "0".equals(code) || "7".equals(code) ? reply : null;
		} catch (Exception e) {
			// Any exception, including a malformed reply, ends as null with the address logged.
			LogUtil.error("request failed: " + url + " " + e);
			return null;
		}
	}

	public static HashMap toMap(JSONObject object) {
		HashMap map = new HashMap();
		for (Iterator keys = object.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			map.put(key, toValue(object.opt(key)));
		}
		return map;
	}

	public static ArrayList toList(JSONArray array) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.opt(i)));
		}
		return list;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// JSON null and missing values become "", and every other leaf becomes its text, e.g. 12
		// becomes "12" and true becomes "true", so a SimpleAdapter can bind every value as a
		// String.
		return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
	}
}
