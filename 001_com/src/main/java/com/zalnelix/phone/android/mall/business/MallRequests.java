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
		StringBuilder url = new StringBuilder(UrlFormatter.format(USER_DATA_URL, uid, type)).append("&act=").append(act);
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
		return "noresult".equals(reply.trim()) ? new ArrayList() : JsonUtil.parseArray(reply);
	}

	/** Whether a write answered a number of 0 or more. */
	public static boolean written(String reply) {
		try {
			return reply != null && Integer.parseInt(reply.trim()) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** One order by its number, or null. */
	public static HashMap orderDetail(String uid, String orderSn) {
		String reply = get(uid, "order", "detail", "order_sn", orderSn);
		try {
			return reply == null || "noresult".equals(reply.trim()) ? null : JsonUtil.toMap(new JSONObject(reply));
		} catch (JSONException e) {
			return null;
		}
	}
}
