/*
 * Bundles the pull client's small helpers in one lazily made instance. The app id lives only in
 * memory and is null until setAppId runs, while the notification switch and the mute text live in
 * SharedPreferences and so outlast the process. httpGet and httpPost both go through request,
 * where a body that isn't null is what makes the call a POST. Every failure comes back as null
 * rather than an exception.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The pull client's shared state and helpers: the app id, resource lookup by name, the notification
 * switch and mute time (prefs "pull_client_preferences"), and plain HTTP GET/POST that answer the
 * reply body or null.
 */
public class GlobalUtil {
	private static final String TAG = LogUtil.makeLogTag(GlobalUtil.class);
	public static final String PREFS = "pull_client_preferences";
	public static final String VERSION = "1.0";

	private static GlobalUtil instance;
	private Context context;
	private String appId;

	public static synchronized GlobalUtil getInstance() {
		if (instance == null) {
			instance = new GlobalUtil();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getVersion() {
		return VERSION;
	}

	public int getResid(Context context, String type, String name) {
		return JarUtil.getResid(context, type, name);
	}

	public String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// PackageManager throws for a package it does not know, and that case gives the empty
			// string.
			return "";
		}
	}

	public boolean isNotificationEnabled(Context context) {
		// A switch that was never stored counts as enabled, since the default is true.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
	}

	public void setNotificationEnabled(Context context, boolean enabled) {
		// commit writes synchronously, and its boolean result is not checked.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("SETTINGS_NOTIFICATION_ENABLED", enabled).commit();
	}

	/** Keeps the description of the daily quiet hours that the notification settings show. */
	public void setMuteTime(Context context, String description) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString("SETTINGS_MUTE_TIME", description).commit();
	}

	public String getMuteTime(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("SETTINGS_MUTE_TIME", "");
	}

	public String httpGet(String url) {
		return request(url, null);
	}

	/**
	 * Example: {"q": "a b", "n": null} gives "q=a+b&n=", since URLEncoder turns a space into + and
	 * a null value becomes empty; pairs follow HashMap order, which is not fixed. An empty map
	 * yields "", which is still not null, so the request is still a POST. A null map throws
	 * NullPointerException, because only the encoding exception is caught.
	 */
	public String httpPost(String url, HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		return request(url, body.toString());
	}

	private String request(String url, String body) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				// setDoOutput has to come before getOutputStream; without it, opening the stream
				// fails.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request if it has not gone yet. Any status other than 200,
			// including other 2xx codes, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The whole reply is gathered in memory, decoded as UTF-8 and trimmed, so a body of
			// only whitespace gives "".
			return bytes.toString("UTF-8").trim();
		} catch (Exception e) {
			// A malformed URL, a timeout (10 s to connect or 20 s waiting on a read) and any I/O
			// error all end here, logged with the URL.
			Log.e(TAG, "request " + url + ": " + e);
			return null;
		} finally {
			// disconnect runs on every path, including the early null for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
