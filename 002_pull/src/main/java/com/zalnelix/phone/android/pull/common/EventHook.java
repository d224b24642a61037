/*
 * A single shared instance builds an EventMsg from app, device and event data and posts it on a
 * new thread.
 */
package com.zalnelix.phone.android.pull.common;

import android.content.Context;

import com.zalnelix.phone.android.pull.bean.EventMsg;
import com.zalnelix.phone.android.pull.util.DeviceInfoUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.QueryUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

/**
 * Reports a user event (its name, the user's id and a value) to the analysis server, in the background and only
 * when the network is up.
 */
public class EventHook {
	private static EventHook instance;
	private final Context context;

	private EventHook(Context context) {
		// Holding the application context keeps the singleton from referencing an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static synchronized EventHook getInstance(Context context) {
		if (instance == null) {
			instance = new EventHook(context);
		}
		return instance;
	}

	public void sendEventMsg(String eventId, String userId, String value) {
		final EventMsg msg = new EventMsg();
		msg.app_id = GlobalUtil.getInstance().getAppId();
		msg.device_id = DeviceInfoUtil.getInstance(context).getDeviceUid();
		msg.event_id = eventId;
		msg.user_id = userId;
		msg.value = value;
		msg.time = System.currentTimeMillis();
		// When the network is down the event is dropped, not queued.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		// Each event gets its own thread, so the post never runs on the caller's thread.
		new Thread(() -> QueryUtil.getInstance(context).postEventMsg(msg, "event")).start();
	}
}
