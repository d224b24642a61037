/*
 * Each start of the service runs a thread that fetches up to 100 drug requests for the signed-in
 * user and counts the ids this service instance has not seen before. If there are new ones, it
 * broadcasts "polly.user.order" when UserBuyDrug is the top activity, and otherwise posts a
 * notification with the number of new requests. Seen ids live in a PollingState that the first
 * thread creates under the service lock and later threads share. The set only grows, so a request
 * is counted as new at most once per service instance.
 */
package com.zalnelix.phone.android.user.service;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import android.app.NotificationChannel;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import com.zalnelix.phone.android.user.R;
import com.zalnelix.phone.android.user.activity.UserBuyDrug;

public class PollingService extends Service {

	public static final String className = "com.zalnelix.phone.android.user.service.PollingService";

	/**
	 * Created lazily by the first PollingThread and shared by all later ones.
	 */
	PollingState poller;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Set after each poll to the total number of distinct request ids seen so far.
	 */
	int count = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		initNotification();
	}
	

	@Override
	public void onStart(Intent intent, int startId) {
		new PollingThread(this).start();
	}

	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "有新的药品需求单";
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * 显示新增药品需求单的通知
	 */
	final void showNewOrderNotification(int orderCount) {
		notification.when = System.currentTimeMillis();
		Intent intent = new Intent(this, UserBuyDrug.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String contentTitle = "掌上药店";
		// For example, with orderCount 3 the text reads "新增3个药品需求单，请处理！".
		String contentText = "新增" + orderCount + "个药品需求单，请处理！";
		notificationManager.createNotificationChannel(new NotificationChannel("clerk_requests", "掌上药店", NotificationManager.IMPORTANCE_DEFAULT));
		notification = new Notification.Builder(this, "clerk_requests").setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
				.setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).build();
		// The tag "clerk_requests" together with id 0 makes a newer request notification replace
		// the older one. It stays apart from any notification posted with id 0 and no tag.
		notificationManager.notify("clerk_requests", 0, notification);
	}

	/**
	 * 获取当前Activity的类名
	 */
	public String getTopActivityName() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> info = manager.getRunningTasks(1);
		// A null or empty task list gives null here, so the comparison in PollingThread fails and
		// the notification path is taken.
		if (info == null || info.isEmpty()) {
			return null;
		}
		RunningTaskInfo runningTaskInfo = info.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		String className = topActivity.getClassName();
		Log.i("aaa", topActivity.getClassName());
		return className;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** The requests the signed-in clerk could grab, as last seen by the polling. */
	static class PollingState {
		/**
		 * Request ids seen in any earlier poll. It is guarded by locking on the PollingState
		 * itself.
		 */
		final Set<String> known = new HashSet<String>();
	}

	/**
	 * Asks once for the requests the clerk can grab; requests not seen before are told: to the open
	 * request list (broadcast "polly.user.order"), otherwise in a notification that opens it.
	 */
	static class PollingThread extends Thread {
		/**
		 * Asks for the first 100 requests only (start=0, rows=100). The user id is appended at the
		 * end.
		 */
		static final String ORDER_LIST_URL = "http://api.example/yaodian.php?mod=clerk_fight_drugs&type=order_list&start=0&rows=100&uid=";
		private final PollingService service;

		PollingThread(PollingService service) {
			this.service = service;
			synchronized (service) {
				if (service.poller == null) {
					service.poller = new PollingState();
				}
			}
		}

		@Override
		public void run() {
			String uid = PrefUtils.getString(service, "pref_user_login_userid", "");
			if (uid.length() == 0) {
				return;
			}
			ArrayList orders = JsonUtil.getDataList(GlobalUtil.getInstance().httpGet(ORDER_LIST_URL + uid), "list");
			int fresh = 0;
			// The lock keeps concurrent threads from both counting the same id as new. For
			// example, with known {a,b} and a response of [b,c,d], fresh becomes 2 and count
			// becomes 4.
			synchronized (service.poller) {
				for (Object order : orders) {
					if (service.poller.known.add((String) ((HashMap) order).get("id"))) {
						fresh++;
					}
				}
				service.count = service.poller.known.size();
			}
			// When there is nothing new, the user is neither notified nor sent a broadcast.
			if (fresh == 0) {
				return;
			}
			if (UserBuyDrug.class.getName().equals(service.getTopActivityName())) {
				service.sendBroadcast(new Intent("polly.user.order"));
			} else {
				service.showNewOrderNotification(fresh);
			}
		}
	}
}
