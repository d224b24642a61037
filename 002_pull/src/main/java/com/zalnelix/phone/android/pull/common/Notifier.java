/*
 * Turns a pushed message into a system notification. notify() chooses the tap target from the url
 * and the stored prefix, and the channel and defaults from isQuietTime(). Stored preferences
 * supply the callback activity, the prefix and the icon.
 */
package com.zalnelix.phone.android.pull.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.pull.util.GlobalUtil;

import java.util.Calendar;

/**
 * Shows a pushed message as a system notification. A tap opens the message's address, or, without one or
 * for an address of the app's own prefix (handed on as "url"), the activity that started the pull service. Inside the daily quiet hours (the silent-time setting) it comes
 * without sound or vibration.
 */
public class Notifier {
	/**
	 * Two channels exist because a channel's importance cannot be changed by the app once it is
	 * created; quiet-hour messages go to the low-importance one.
	 */
	private static final String CHANNEL = "pull_messages";
	private static final String CHANNEL_QUIET = "pull_messages_quiet";
	private final Context context;
	private final SharedPreferences prefs;

	public Notifier(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(GlobalUtil.PREFS, Context.MODE_PRIVATE);
	}

	public boolean isNotificationEnabled() {
		return GlobalUtil.getInstance().isNotificationEnabled(context);
	}

	public void notify(String msgId, String title, String content, String url) {
		Intent intent;
		String prefix = prefs.getString("URL_PREFIX", "");
		if (url != null && url.length() > 0 && (prefix.length() == 0 || !url.startsWith(prefix))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			intent = new Intent();
			intent.setClassName(prefs.getString("CALLBACK_ACTIVITY_PACKAGE_NAME", context.getPackageName()),
					prefs.getString("CALLBACK_ACTIVITY_CLASS_NAME", ""));
			intent.putExtra("msg_id", msgId);
			intent.putExtra("url", url);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The same message id gives the same notification and request code, so a repeat replaces
		// the earlier notification and updates its intent; every null id shares 0.
		int id = msgId == null ? 0 : msgId.hashCode();
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (isQuietTime()) {
				// Creating a channel that already exists only updates its name, so this is
				// repeated on every call.
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_QUIET, "推送消息（免打扰）", NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(context, CHANNEL_QUIET);
			} else {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL);
			}
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = prefs.getInt("NOTIFICATION_ICON", 0);
		// A stored icon of 0 means none was set, and the app's own icon is used.
		builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pending)
				.setAutoCancel(true);
		if (!isQuietTime()) {
			// Sound, vibration and lights are added only outside quiet hours.
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		manager.notify(id, builder.build());
	}

	/** Inside the quiet hours: from the start hour for the set number of hours (past midnight too). */
	boolean isQuietTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		int start = settings.getInt("pref_push_setting_silent_start_time", 0);
		int duration = settings.getInt("pref_push_setting_silent_duration_time", 0);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Example: start 22 and duration 8 cover 22:00 to 05:59. At hour 3, (3 − 22 + 24) % 24 = 5
		// < 8, so it is quiet; at hour 6 the result is 8, so it is not. A duration of 0 is never
		// quiet, and 24 or more is always quiet.
		return duration >= 24 || (duration > 0 && (hour - start + 24) % 24 < duration);
	}
}
