/*
 * onStartCommand reads the extras, ignores a start while isDownloading is set, and runs download
 * on a new thread. download streams the package to external storage and updates notification 0
 * whenever the whole percentage changes. It then clears the flag, cancels the notification, starts
 * the installer on success and posts stopSelf to the main looper. The static flags persist across
 * starts and other classes can read them.
 */
package com.zalnelix.phone.android.update.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.update.bean.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a newer version's package to /jalbenia/download/app/&lt;app name&gt;_&lt;version&gt;.apk (the name
 * AppUpdate looks for), keeps its size (pref PRE_UPDATE_APP_UPDATE_FILE_SIZE, by app name) and shows the progress
 * as notification 0; when complete it opens the installer. An interrupted Wi-Fi download (extra
 * update_state "wifi") is marked to resume when Wi-Fi is back.
 */
public class DownloadService extends Service {
	/**
	 * Each accepted start overwrites this with its force_update extra.
	 */
	public static boolean forceUpdate;
	/**
	 * Set before the worker thread starts and cleared when it ends, whether or not the download
	 * succeeded; while it is set, further starts are ignored.
	 */
	public static boolean isDownloading;
	private static final String CHANNEL = "app_update";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every return is START_NOT_STICKY, so the system does not restart the service after
		// killing it, and a killed download is not retried on its own.
		if (intent == null || isDownloading) {
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("app_name");
		final int icon = intent.getIntExtra("app_icon", 0);
		final UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("update_info");
		final boolean wifiOnly = "wifi".equals(intent.getStringExtra("update_state"));
		forceUpdate = intent.getBooleanExtra("force_update", false);
		// Without an UpdateInfo there is nothing to fetch, so the service stops at once;
		// forceUpdate has already been overwritten by this point.
		if (info == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		isDownloading = true;
		new Thread(() -> download(appName, icon, info, wifiOnly)).start();
		return START_NOT_STICKY;
	}

	private void download(String appName, int icon, UpdateInfo info, boolean wifiOnly) {
		// The result of mkdirs is not checked; if the directory is missing, the FileOutputStream
		// below throws and the catch path runs.
		File dir = new File(Environment.getExternalStorageDirectory() + "/jalbenia/download/app/");
		dir.mkdirs();
		File apk = new File(dir, appName + "_" + info.getAppVer() + ".apk");
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getAppUrl()).openConnection();
			// getContentLength returns -1 when the server sends no length. That -1 is saved as the
			// size, and the progress then stays at 0 percent.
			int total = conn.getContentLength();
			saveSize(appName, total);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			long read = 0;
			int shown = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				read += n;
				// For example, 3,000,000 of 12,000,000 bytes gives 25. read is a long, so read *
				// 100 does not overflow for large files.
				int percent = total > 0 ? (int) (read * 100 / total) : 0;
				// Notifying only on a change limits updates to about 101, instead of one per 8 KB
				// buffer.
				if (percent != shown) {
					shown = percent;
					manager.notify(0, progress(appName, icon, percent));
				}
			}
			out.close();
			in.close();
			done = true;
		} catch (Exception e) {
			LogUtil.error("update download: " + e);
			// Only a download started in Wi-Fi mode leaves the resume mark set after a failure.
			if (wifiOnly) {
				PrefUtils.put(this, "PRE_WIFI_INTERRUPT_DOWNLOAD", true);
			}
		}
		isDownloading = false;
		manager.cancel(0);
		if (done) {
			// A finished download clears the mark, whatever mode it ran in.
			PrefUtils.put(this, "PRE_WIFI_INTERRUPT_DOWNLOAD", false);
			install(apk);
		}
		new Handler(Looper.getMainLooper()).post(this::stopSelf);
	}

	private Notification progress(String appName, int icon, int percent) {
		Notification.Builder builder;
		// From Android O on, a notification needs a channel; creating the same channel id again on
		// every update is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// Falls back to the app's own icon when the extra was missing or 0.
		return builder.setSmallIcon(icon != 0 ? icon : getApplicationInfo().icon)
				.setContentTitle(appName + " 正在下载")
				.setProgress(100, percent, false)
				.setOngoing(true)
				.build();
	}

	private void saveSize(String appName, int size) {
		JSONObject sizes;
		try {
			// The pref holds a JSON object keyed by app name. Unparsable content is replaced by a
			// fresh empty object, which drops every earlier entry and does not store this size
			// either.
			sizes = new JSONObject(PrefUtils.getString(this, "PRE_UPDATE_APP_UPDATE_FILE_SIZE", "{}"));
			sizes.put(appName, size);
		} catch (JSONException e) {
			sizes = new JSONObject();
		}
		PrefUtils.put(this, "PRE_UPDATE_APP_UPDATE_FILE_SIZE", sizes.toString());
	}

	private void install(File apk) {
		// The authority is the package name plus ".myfileProvider" and must match the provider the
		// app declares. The read grant flag lets the installer open the content Uri.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".myfileProvider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
