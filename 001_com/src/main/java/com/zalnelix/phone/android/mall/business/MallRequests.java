/*
 * Builds the older mall's request addresses and turns the replies into lists, maps or success
 * flags. url and drugShopUrl append name, value pairs to a fixed base with the values encoded.
 * get, list, listAt and drugShop fetch through GlobalUtil's blocking httpGet, while
 * submitCorrection posts a form with OkHttp instead. Every method blocks until its reply arrives,
 * and failures come back as null or false.
 */
package com.zalnelix.phone.android.mall.business;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The older mall's requests about a user's own data (mod=yaodian_user on the older host, as the
 * address screens send them): type "address", "shoppingcar" or "order" with an act. They wait for
 * the reply, so screens call them off the main thread. The replies are plain JSON ("noresult" for an
 * empty list, a number for a write: below 0 is a failure).
 */
public class MallRequests {
	public static final String USER_DATA_URL = "http://phone.shop.example/yaodian.php?mod=yaodian_user&uid={0}&type={1}";

	/** The reply to a GET with the act and further name, value pairs; null when the request failed. */
	public static String get(String uid, String type, String act, String... params) {
		return GlobalUtil.getInstance().httpGet(url(uid, type, act, params));
	}

	private static String url(String uid, String type, String act, String... params) {
		// UrlFormatter.format gets the uid and type for the base's {0} and {1}, and only then is
		// the act appended.
		StringBuilder url = new StringBuilder(UrlFormatter.format(USER_DATA_URL, uid, type)).append("&act=").append(act);
		// Pairs are read two at a time, so an odd trailing name has no value and is dropped: ("a",
		// "1", "b") adds only a=1. Names are appended unencoded.
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append('&').append(params[i]).append('=').append(UrlFormatter.encode(params[i + 1]));
		}
		return url.toString();
	}

	/** The rows of a list (empty for "noresult"), or null when the request failed. */
	public static ArrayList list(String uid, String type, String act, String... params) {
		return listAt(url(uid, type, act, params));
	}

	/** The rows of a list at an address of the older host (empty for "noresult"), or null when the request failed. */
	public static ArrayList listAt(String url) {
		String reply = GlobalUtil.getInstance().httpGet(url);
		if (reply == null) {
			return null;
		}
		// A reply of "noresult", with surrounding spaces allowed, gives an empty list, so null
		// alone tells callers the request failed.
		return "noresult".equals(reply.trim()) ? new ArrayList() : JsonUtil.parseArray(reply);
	}

	/** Whether a write answered a number of 0 or more. */
	public static boolean written(String reply) {
		try {
			// Parses the trimmed reply as an int: "3" and "0" count as written, while "-1", null,
			// text and numbers too large for an int do not.
			return reply != null && Integer.parseInt(reply.trim()) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** One order by its number, or null. */
	public static HashMap orderDetail(String uid, String orderSn) {
		String reply = get(uid, "order", "detail", "order_sn", orderSn);
		try {
			// Null and "noresult" both give null, and a reply that isn't a JSON object throws
			// JSONException, which also ends as null.
			return reply == null || "noresult".equals(reply.trim()) ? null : JsonUtil.toMap(new JSONObject(reply));
		} catch (JSONException e) {
			return null;
		}
	}

	public static final String CORRECT_ERROR_URL = "http://phone.shop.example/yaodian.php?mod=store_correct_error";

	/**
	 * Sends a correction of a store's page (its name, phone, address, pharmacist or another note;
	 * correct_type 2 base info, 3 pharmacist, 5 other) as a form; true when the server took it.
	 */
	public static boolean submitCorrection(java.util.Map params) {
		okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			// Null values are sent as empty strings, and keys and values go through
			// String.valueOf, so numbers are sent as their text.
			form.add(String.valueOf(key), value == null ? "" : String.valueOf(value));
		}
		// try-with-resources closes the response after its body is read, and each submission
		// builds a new client.
		try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
				new okhttp3.Request.Builder().url(CORRECT_ERROR_URL).post(form.build()).build()).execute()) {
			return JsonUtil.isOk(response.body().string());
		} catch (java.io.IOException e) {
			// A network or read failure counts as not taken.
			return false;
		}
	}

	public static final String DRUG_SHOP_URL = "http://phone.shop.example/yaodian.php?mod=drug_shop&type=";

	private static String drugShopUrl(String type, String... params) {
		StringBuilder url = new StringBuilder(DRUG_SHOP_URL).append(type);
		for (int i = 0; i + 1 < params.length; i += 2) {
			// Unlike url, a null value becomes an empty string here before it is encoded.
			url.append('&').append(params[i]).append('=').append(UrlFormatter.encode(params[i + 1] == null ? "" : params[i + 1]));
		}
		return url.toString();
	}

	/**
	 * A store's older pages (mod=drug_shop by type: doctors, doctor, recommend, sales, goods,
	 * category): the envelope's data as a map (null on failure or no data).
	 */
	public static HashMap drugShop(String type, String... params) {
		String reply = GlobalUtil.getInstance().httpGet(drugShopUrl(type, params));
		// Only a reply that JsonUtil accepts as ok yields its data map, and anything else, a
		// failed request included, gives null.
		return JsonUtil.isOk(reply) ? JsonUtil.getDataMap(reply) : null;
	}

	/** The same pages' lists (the envelope's data.list; empty for no data, null on failure). */
	public static ArrayList drugShopList(String type, String... params) {
		String reply = GlobalUtil.getInstance().httpGet(drugShopUrl(type, params));
		String code = JsonUtil.getCode(reply);
		// Only codes "0" and "7" lead to data.list being read, and any other code, or a reply
		// without one, gives null.
		return "0".equals(code) || "7".equals(code) ? JsonUtil.getDataList(reply, "list") : null;
	}
}
