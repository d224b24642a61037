/*
 * Each start of the service runs a background thread that reads the signed-in user id from
 * preferences, fetches that user's paid orders over HTTP, and posts one notification for each
 * order id this service instance has not told before. The first thread creates the shared
 * OrderCheckHelper under the service's lock, and later threads reuse it, so repeated starts do not
 * repeat an order. The thread copies each order's fields into service fields and shows the
 * notification inside one synchronized block, so the notification's extras always belong to the
 * same order. onCreate has to build the template notification before any thread reads it.
 */
package com.zalnelix.phone.android.user.service;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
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
import com.zalnelix.phone.android.user.activity.UserOrderCompleted;

public class CheckOrderPayedService extends Service {

	public static final String className = "com.zalnelix.phone.android.user.service.CheckOrderPayedService";

	/**
	 * run passes this template and the user id to UrlFormatter.format to build the request for
	 * paid orders.
	 */
	public static final String orderPaymentUrl = "http://phone.pharmacy.example/yaodian.php?mod=clerk_fight_drugs&type=payment_end&uid={0}";
	
	/**
	 * The current order's details. They are written by CheckOrderThread under the service lock and
	 * read by showPayedNotification as intent extras.
	 */
	String sendAddress;
	String drugName;
	String sumPrice;
	String userPhone;
	
	/**
	 * Starts as the template from initNotification. Each showPayedNotification call replaces it
	 * with the built notification, so later calls read the icon, ticker and defaults from the
	 * previous one.
	 */
	private Notification notification;
	private NotificationManager notificationManager;
	private String pendingText;
	/**
	 * Incremented once for each paid order that gets a notification.
	 */
	int count = 0;
	String orderId;
	/**
	 * Created lazily by the first CheckOrderThread and shared by every later thread of this
	 * service instance.
	 */
	OrderCheckHelper helper;
	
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
		// A new thread is started for every start request, so several fetches can run at once. The
		// synchronized helper keeps one order from being told twice.
		new CheckOrderThread(this).start();
	}

	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "您有已支付的订单";
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * 显示订单已支付的通知
	 */
	final void showPayedNotification() {
		notification.when = System.currentTimeMillis();
		Intent intent = new Intent();
		intent.setClass(this, UserOrderCompleted.class);
		intent.putExtra("order_send_addr", sendAddress);
		intent.putExtra("order_drug_name", drugName);
		intent.putExtra("order_sum_price", sumPrice);
		intent.putExtra("order_user_phone", userPhone);
		intent.putExtra("order_id", orderId);
		// With request code 0 and FLAG_CANCEL_CURRENT, the earlier pending intent for this
		// activity is cancelled, so only the latest order's extras stay live.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String contentTitle = "掌上药店";
		String contentText = "客户已完成订单支付";
		// Channels are needed on Android 8 and later. Creating a channel that already exists with
		// the same values does nothing, so calling this on every notification is harmless.
		notificationManager.createNotificationChannel(new NotificationChannel("clerk_payments", "掌上药店", NotificationManager.IMPORTANCE_DEFAULT));
		notification = new Notification.Builder(this, "clerk_payments").setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
				.setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).build();
		// A fixed id of 0 makes a new paid-order notification replace the one on screen instead of
		// stacking.
		notificationManager.notify(0, notification);
	}

	
	/**
	 * 获取当前Activity的类名
	 */
	public String getTopActivityName() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most one task, the first in the list.
		List<RunningTaskInfo> info = manager.getRunningTasks(1);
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

	/** The paid orders already told (one notification each). */
	static class OrderCheckHelper {
		private final Set<String> told = new HashSet<String>();

		/**
		 * HashSet.add returns true only when the id was absent, so the first call for an id
		 * returns true and every later call returns false. The method is synchronized, so two
		 * threads cannot both get true for the same id.
		 */
		synchronized boolean firstTime(String orderId) {
			return told.add(orderId);
		}
	}

	/** Asks once for the clerk's orders paid by their customers and tells each new one in a notification. */
	static class CheckOrderThread extends Thread {
		private final CheckOrderPayedService service;

		CheckOrderThread(CheckOrderPayedService service) {
			this.service = service;
			// Runs on the thread that calls onStart. The lock keeps two constructors from each
			// creating a helper.
			synchronized (service) {
				if (service.helper == null) {
					service.helper = new OrderCheckHelper();
				}
			}
		}

		@Override
		public void run() {
			String uid = PrefUtils.getString(service, "pref_user_login_userid", "");
			// No stored user id means no one is signed in, so nothing is fetched.
			if (uid.length() == 0) {
				return;
			}
			ArrayList paid = JsonUtil.getDataList(GlobalUtil.getInstance().httpGet(UrlFormatter.format(orderPaymentUrl, uid)), "list");
			for (Object o : paid) {
				HashMap order = (HashMap) o;
				// The check happens before the service lock is taken. Only the field writes and
				// the notification need to stay together.
				if (service.helper.firstTime((String) order.get("id"))) {
					synchronized (service) {
						service.orderId = (String) order.get("id");
						service.sendAddress = (String) order.get("address");
						service.drugName = (String) order.get("drugs");
						service.sumPrice = (String) order.get("price");
						service.userPhone = (String) order.get("phone");
						service.count++;
						service.showPayedNotification();
					}
				}
			}
		}
	}
}
