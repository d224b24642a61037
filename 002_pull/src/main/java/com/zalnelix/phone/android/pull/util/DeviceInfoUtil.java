/*
 * Turns the device facts into one JSON line per call, tagged with the caller's source and the
 * current time in milliseconds. The values come from DeviceUtils, Build and the app id GlobalUtil
 * holds, and the single instance keeps the application context.
 */
package com.zalnelix.phone.android.pull.util;

import android.content.Context;
import android.os.Build;

import cn.teltanex.bisdk.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts the pull client reports with its queries (DeviceUtils reads them).
 */
public class DeviceInfoUtil {
	private static DeviceInfoUtil instance;
	private final Context context;

	private DeviceInfoUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoUtil(context);
		}
		return instance;
	}

	/** A lasting id of this install. */
	public String getDeviceUid() {
		return DeviceUtils.getOrCreateDeviceUuid(context);
	}

	/** The device facts as JSON; source names the part of the client that reports them. */
	public String toJson(String source) {
		JSONObject json = new JSONObject();
		try {
			json.put("source", source);
			json.put("device_uid", getDeviceUid());
			// org.json's put removes the key when the value is null, so app_id is left out until
			// GlobalUtil.setAppId has run.
			json.put("app_id", GlobalUtil.getInstance().getAppId());
			json.put("app_version", DeviceUtils.getVersionName(context));
			json.put("channel", DeviceUtils.getChannel(context));
			json.put("model", Build.MODEL);
			json.put("os_version", Build.VERSION.RELEASE);
			json.put("network", DeviceUtils.getNetworkType2(context));
			json.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			// put with a non-null name and these values never fails
		}
		return json.toString();
	}
}
