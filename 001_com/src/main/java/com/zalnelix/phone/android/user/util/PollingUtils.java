/*
 * Both methods build the same PendingIntent from the service class, the action and request code 0,
 * and the alarm service finds the alarm by that match. stop must therefore be called with the same
 * class and action that start used.
 */
package com.zalnelix.phone.android.user.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Starts a polling service now and again every few seconds (an inexact repeating alarm), or stops that. */
public class PollingUtils {

	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls).setAction(action);
		PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// ELAPSED_REALTIME does not wake a sleeping device. The first run is now, then every
		// seconds*1000 ms; the long multiply keeps e.g. 3,000,000 seconds from overflowing an int.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000L, pending);
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, cls).setAction(action);
		manager.cancel(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
