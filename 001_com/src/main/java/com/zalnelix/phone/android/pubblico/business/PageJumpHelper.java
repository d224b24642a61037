/*
 * Turns a jump rule string into an Intent and starts it from the given activity. jump splits the
 * rule at its first "?" into the type and the rest. For "app" it splits the rest again into a
 * class name and params, "web" targets CommonWebActivity, and "url" views the address; putParams
 * copies each JSON key into a string extra. Every failure, including having no activity to handle
 * the intent, surfaces as PushStartMsgException.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.business.PushStartMsgException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens what a jump rule of the older pages and pushes names: "type=app?name=CLASS?params={...}"
 * (a screen of the app with the params as extras), "type=web?params={...}" (the app's web screen
 * with them) or "type=url?url=ADDRESS" (whatever views the address). A rule that can't be read
 * throws PushStartMsgException.
 */
public class PageJumpHelper {
	private final Activity activity;

	private PageJumpHelper(Activity activity) {
		this.activity = activity;
	}

	public static PageJumpHelper getInstance(Activity activity) {
		return new PageJumpHelper(activity);
	}

	public void jump(String rule) throws PushStartMsgException {
		// The limit of 2 keeps any later "?" in the rest, so "type=web?params={...}" gives
		// "type=web" and "params={...}".
		String[] parts = rule.split("\\?", 2);
		if (parts.length < 2 || !parts[0].startsWith("type=")) {
			// Code 1 means there is no "?" or no "type=" head; it is also thrown below for an
			// unknown type or a bad url part.
			throw new PushStartMsgException(1);
		}
		String type = parts[0].substring("type=".length());
		String rest = parts[1];
		Intent intent;
		if ("app".equals(type)) {
			String[] app = rest.split("\\?", 2);
			if (app.length < 2 || !app[0].startsWith("name=") || !StringUtils.isNotEmpty(app[0].substring(5), true)) {
				// Code 2 means the app part lacks "name=", a non-empty class name or a params part
				// after it.
				throw new PushStartMsgException(2);
			}
			intent = new Intent();
			// The class is resolved against the activity's own package.
			intent.setClassName(activity, app[0].substring(5));
			putParams(intent, app[1]);
		} else if ("web".equals(type)) {
			intent = new Intent(activity, CommonWebActivity.class);
			putParams(intent, rest);
		} else if ("url".equals(type) && rest.startsWith("url=") && rest.length() > 4) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rest.substring(4)));
		} else {
			throw new PushStartMsgException(1);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new PushStartMsgException(e);
		}
	}

	private static void putParams(Intent intent, String params) throws PushStartMsgException {
		if (!params.startsWith("params=")) {
			// Code 3 means the part doesn't start with "params=" or its JSON can't be parsed.
			throw new PushStartMsgException(3);
		}
		try {
			JSONObject json = new JSONObject(params.substring("params=".length()));
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// optString turns numbers and booleans into text, so {"id":5} gives the extra "id"
				// = "5".
				intent.putExtra(key, json.optString(key, ""));
			}
		} catch (JSONException e) {
			throw new PushStartMsgException(3);
		}
	}
}
