/*
 * Runs a background loop that polls the server for new messages and shows each one as a
 * notification. onCreate reads the app id and the polling period from string resources, works out
 * a device id, and then starts one thread. While the network is up and notifications are enabled,
 * that thread queries with the stored message id and the device info, records any returned
 * message, reports its receipt, and passes it to Notifier. onDestroy sets threadDisable, which
 * ends the loop after its current sleep.
 */
package com.zalnelix.phone.android.pull.service.yaodian;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalnelix.phone.android.pull.common.Notifier;
import com.zalnelix.phone.android.pull.util.DeviceInfoUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pull.util.PullServerDb;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.util.HashMap;
import java.util.Random;

public class NotificationService extends Service {

	// tag used for logging
	private static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);

	private QueryUtil queryutil = null;
	private PullServerDb db = null;

	private String appId;
	/**
	 * Polling interval in milliseconds. It is kept as the resource string and parsed again before
	 * every sleep.
	 */
	private String query_period = null;
	//临时记录通知消息的各项变量
	private HashMap<String, String> msg = null;

	private DeviceInfoUtil device_info_util;

	private TelephonyManager telephonyManager;
	private SharedPreferences sharedPrefs;
	private String deviceId;

	/**
	 * Only onDestroy sets this. The polling loop checks it before each round.
	 */
	private boolean threadDisable;

	@Override
	public void onCreate() {
		Log.d(LOGTAG, "onCreate()...");
		GlobalUtil.getInstance().setContext(this);
		queryutil = QueryUtil.getInstance(this);
		db = new PullServerDb(this);

		//获取AppID和查询周期
		appId = getString(GlobalUtil.getInstance().getResid(this, "string", "Pull_app_id"));
		GlobalUtil.getInstance().setAppId(appId);
		query_period = getString(GlobalUtil.getInstance().getResid(this, "string", "Pull_query_period"));

		device_info_util = DeviceInfoUtil.getInstance(this);

		// 获取TelephonyManager
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// 读取和保存设备信息
		sharedPrefs = getSharedPreferences("pull_client_preferences", MODE_PRIVATE);
		deviceId = telephonyManager.getDeviceId();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Stores the raw telephony id, even when it is null or unusable, before any substitute is
		// chosen.
		editor.putString("DEVICE_ID", deviceId);
		editor.commit();

		// Null, blank or all-zero ids such as "000000000000000" are replaced. The substitute is
		// kept in preferences, so it stays the same across restarts.
		if (deviceId == null || deviceId.trim().length() == 0 || deviceId.matches("0+")) {
			// No usable device ID (e.g. emulator): reuse or generate a stored substitute ID
			if (sharedPrefs.contains("EMULATOR_DEVICE_ID")) {
				deviceId = sharedPrefs.getString("EMULATOR_DEVICE_ID", "");
			} else {
				deviceId = ("EMU" + new Random(System.currentTimeMillis()).nextLong());
				editor.putString("EMULATOR_DEVICE_ID", deviceId);
				editor.commit();
			}
		}

		Log.d(LOGTAG, "deviceId=" + deviceId);

		Log.d(LOGTAG, "Service.run()...");
		new Thread(new Runnable() { //始终开一个监听线程
			public void run() {
				Notifier notifier = new Notifier(NotificationService.this);
				while (!threadDisable) {
					if(NetworkUtils.isNetworkAvailable(NotificationService.this) && notifier.isNotificationEnabled()){//如果网络连接正常且通知功能开启，发出查询请求
						//发查询成功后，如果msg不为空才向sqlite数据库存值和发消息
						msg = queryutil.queryAndPostMsg(appId, db.queryMsgId(appId), device_info_util.toJson(NotificationService.class.getSimpleName()));
						// A null msg means there is no new message. Otherwise the id is stored
						// under appId in the same database read at the start of each round, and
						// the receipt is counted before the notification is shown.
						if (msg != null) {
							db.addMessage(appId,msg.get("msg_id"));
							queryutil.addNum("recv_num", appId, msg.get("msg_id"));
							notifier.notify(msg.get("msg_id"), msg.get("msg_title"), msg.get("msg_content"), msg.get("msg_url"));
						}
					}
					// The thread sleeps every round, whether online or not. An interrupt or a
					// period that cannot be parsed is only logged, and the loop continues.
					try {
						// 每隔query_period毫秒查询一次服务器上是否有新消息
						Thread.sleep(Long.parseLong(query_period));
					} catch (InterruptedException e) {
						Log.e(LOGTAG, e.getMessage(), e);
					} catch (Exception e) {
						Log.e(LOGTAG, e.getMessage(), e);
					}
				}
			}
		}).start();
	}

	@Override
	public void onStart(Intent intent,int startId) {
		Log.d(LOGTAG, "onStart()...");
	}

	@Override
	public void onDestroy() {
		Log.d(LOGTAG, "onDestroy()...");
		threadDisable=true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		// Returning null means the service cannot be bound; it can only be started.
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOGTAG, "onUnbind()...");
		// Returning true asks the platform to call onRebind on later binds.
		return true;
	}

	public SharedPreferences getSharedPreferences(){
		return sharedPrefs;
	}

	/**
	 * Returns the id after any substitution, so it can differ from DEVICE_ID in preferences.
	 */
	public String getDeviceId_2(){
		return deviceId;
	}
}
