/*
 * Reads the user's chosen channel list from the file cache on a background thread and joins each
 * channel's channel_id into one comma-separated string, in the stored order. It then sends that
 * string with the user and device through YaodianManager. submit() starts the task, and as an
 * AsyncTask each instance can be executed only once.
 */
package com.zalnelix.phone.android.info.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnelix.phone.android.pubblico.util.FileCacheUtil;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.Map;

/** Sends the news channels the user chose (kept on the phone, in his order) to the server (info_subscribe). */
public class DeliveryChannelTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	private final String userId;
	private final String userName;
	private final String deviceId;

	public DeliveryChannelTask(Context context, String userId, String userName, String deviceId) {
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.userName = userName;
		this.deviceId = deviceId;
	}

	public void submit() {
		execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Null means no list was ever kept, and then nothing is sent. Each element must be a Map,
		// or the cast in the loop throws.
		ArrayList channels = (ArrayList) FileCacheUtil.readObject(context, "user_channel.bin");
		if (channels == null) {
			return null;
		}
		StringBuilder ids = new StringBuilder();
		for (Object channel : channels) {
			// The comma goes before every id but the first: ids 3, 7 and 12 give "3,7,12", and an
			// empty list sends an empty string.
			ids.append(ids.length() == 0 ? "" : ",").append(((Map) channel).get("channel_id"));
		}
		YaodianManager.getInstance(context).request("info_subscribe", "uid", userId, "uname", userName, "device", deviceId,
				"channels", ids.toString());
		return null;
	}
}
