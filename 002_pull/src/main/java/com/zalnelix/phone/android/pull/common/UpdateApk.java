/*
 * Checks a server for a newer app version, asks the user whether to update, downloads the package
 * to external storage with a progress notification, and opens the installer only if the downloaded
 * file is signed like the running app. run starts the check on a background thread and posts a
 * usable result to a Handler built in the constructor, so the dialog, notification and install
 * steps all run on the thread that first created the instance. The download runs on its own thread
 * and reports back through the same Handler with STARTDOWNLOAD, UPDATEPROGRESS and FINISHDOWNLOAD
 * messages. The singleton is cleared when the user declines, when the result cannot be parsed, or
 * when the install step ends, so the next getInstance call builds a fresh object.
 */
package com.zalnelix.phone.android.pull.common;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.LogUtil;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONObject;

//自动更新
public class UpdateApk {

	private static final String LOGTAG = LogUtil.makeLogTag(UpdateApk.class);

	/**
	 * Single shared instance. It is set back to null at the end of each update attempt, so the
	 * next getInstance call rebuilds path, filename and progress from scratch.
	 */
	private static UpdateApk instance = null;

	/**
	 * mContext must be able to show an AlertDialog, which normally means an Activity. The
	 * application context is used for notifications, package checks and starting the installer.
	 */
	private Context mContext = null;
	private Context mApplicationContext = null;

	private QueryUtil queryutil = null;
	private GlobalUtil globalutils = null;

	/**
	 * Holds the last message obtained. The check thread and the download thread both reuse it, and
	 * each fills and sends it right away.
	 */
	private Message msg;
	private Handler mHandler;
	private String path; // 下载文件的存储目录
	/**
	 * Starts as the package name. The NEWVERSION handler appends "-<version>.apk" before the
	 * download, so package com.example with version 2.1 gives com.example-2.1.apk.
	 */
	private String filename; // 文件名 = 包名-版本号.apk
	private int downLoadFileSize; // 已经下载的长度
	private int fileSize; // 文件总长度
	/**
	 * Percent shown in the notification. downloadApk raises it only in steps of 5, and the
	 * UPDATEPROGRESS handler reads it.
	 */
	private int progress = 0;

	private NotificationManager mNotificationManager;
	private Notification mNotification;

	private boolean autoupdate = true;

	private static final int NOTIFY_ID = 0;

	// 自定义消息ID
	private final int NEWVERSION = 0;
	private final int STARTDOWNLOAD = 1;
	private final int UPDATEPROGRESS = 2;
	private final int FINISHDOWNLOAD = 3;

	private UpdateApk(Context context) {
		this.mContext = context;
		this.mApplicationContext = context.getApplicationContext();
		queryutil = QueryUtil.getInstance(mApplicationContext);
		globalutils = GlobalUtil.getInstance();
		// 设置下载文件的存储路径
		path = Environment.getExternalStorageDirectory() + "/Zalnelix/Update/" + mApplicationContext.getPackageName() + "/"; // 存放下载文件的路径
		File file_path = new File(path);
		// Creates the whole folder chain when it is missing.
		if (!file_path.exists() || file_path.isFile()) {
			file_path.mkdirs();
		}

		// 设置下载文件的文件名前缀 (没有版本信息)
		filename = mApplicationContext.getPackageName();

		initNotification();

		// 加载handler
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The no-argument Handler is bound to the Looper of the thread running this
				// constructor. getInstance must therefore first be called on a thread with a
				// Looper, normally the main thread, since the dialog and notifications below
				// depend on it.
				switch (msg.what) {
				// 提示新版本
				case NEWVERSION:
					String strResult = msg.getData().getString("strResult");
					Log.d(LOGTAG, "Update.handleMessage()NEWVERSION..." + strResult);
					try {
						// The result must be a JSON object with url, version and changelog. A
						// missing key or bad JSON throws, is logged, and drops the instance.
						final JSONObject json = new JSONObject(strResult);
						final String app_url = json.getString("url"); // 下载文件的URL
						filename += "-" + json.getString("version") + ".apk"; // 设置下载文件的完整文件名

						// 创建一个AlertDialog对话框，提示用户是否更新
						new AlertDialog.Builder(mContext)
								.setTitle("发现新版本 " + json.getString("version"))
								.setMessage(json.getString("changelog"))
								.setPositiveButton("立即更新",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												// 设置“确定”按钮，单击此按钮时下载文件
												new Thread(new Runnable() {
													// The download runs off the Handler's thread. Any
													// failure, such as an unknown size or a network
													// error, is logged and the progress notification is
													// removed.
													public void run() {
														try {
															downloadApk(app_url);
														} catch (Exception e) {
															Log.e(LOGTAG, e.getMessage());
															mNotificationManager.cancel(NOTIFY_ID);
														}
													}
												}).start();
											}
										})
										.setNegativeButton("以后再说",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
														// Declining drops the singleton so a later run
														// starts clean.
														instance = null;
													}
												}).create().show();
					} catch (Exception e) {
						Log.e(LOGTAG, e.getMessage());
						instance = null;
					}

					break;
				// 开始下载
				case STARTDOWNLOAD:
					Log.d(LOGTAG, "Update.handleMessage()STARTDOWNLOAD..." + fileSize);
					// Shows the ongoing notification that initNotification prepared at 0%.
					mNotificationManager.notify(NOTIFY_ID, mNotification);
					break;
				// 正在下载
				case UPDATEPROGRESS:
					Log.d(LOGTAG, "Update.handleMessage()UPDATEPROGRESS..." + progress);
					// The progress bar and text ids are looked up by name at runtime through
					// getResid, so they must exist in the app's resources.
					mNotification.contentView.setProgressBar(
							globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_bar"),
							100, progress, false);
					mNotification.contentView.setTextViewText(
							globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_text"),
							String.valueOf(progress) + "%");
					mNotificationManager.notify(NOTIFY_ID, mNotification);
					break;
				// 下载完毕后取消通知并启动安装
				case FINISHDOWNLOAD:
					Log.d(LOGTAG, "Update.handleMessage()FINISHDOWNLOAD...");
					mNotificationManager.cancel(NOTIFY_ID);
					// The installer opens only when the downloaded archive carries this app's
					// package name and the same signatures. Otherwise the file stays on disk and
					// nothing is installed.
					if (!isSignedBySelf(path + filename)) {
						Log.e(LOGTAG, "安装包签名校验失败");
						instance = null;
						break;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.parse("file://" + path + filename),
							"application/vnd.android.package-archive");
					// NEW_TASK is required because the activity is started from the application
					// context, not from an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mApplicationContext.startActivity(intent);
					instance = null;
					break;
				}
			}
		};
	}

	/**
	 * The context passed on the first call after a reset is the one kept for showing dialogs.
	 */
	public static UpdateApk getInstance(final Context context) {
		if (instance == null) {
			instance = new UpdateApk(context);
		}
		return instance;
	}

	/**
	 * 避免UpdateApk类被克隆
	 */
	@Override
	public Object clone() {
		throw new RuntimeException("UpdateApk should not be cloned!");
	}

	@SuppressWarnings("deprecation")
	private void initNotification() {
		CharSequence tickerText = "正在更新应用程序...";
		long when = System.currentTimeMillis();
		// Builds the notification with the deprecated constructor and a custom RemoteViews layout.
		// FLAG_ONGOING_EVENT keeps it from being swiped away while the download runs.
		mNotification = new Notification(android.R.drawable.stat_sys_download, tickerText, when);
		mNotificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(
				mApplicationContext.getPackageName(),
				globalutils.getResid(mContext, "layout", "umeng_analyse_download_notification"));
		contentView.setProgressBar(
				globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_bar"),
				100, 0, false);
		contentView.setTextViewText(
				globalutils.getResid(mApplicationContext, "id", "umeng_analyse_progress_text"),
				"0%");
		contentView.setTextViewText(
				globalutils.getResid(mApplicationContext, "id", "umeng_analyse_title"),
				tickerText);
		contentView.setTextViewText(
				globalutils.getResid(mApplicationContext, "id", "umeng_analyse_description"),
				"");
		contentView.setImageViewResource(
				globalutils.getResid(mApplicationContext, "id", "umeng_analyse_appIcon"),
				android.R.drawable.stat_sys_download);
		mNotification.contentView = contentView;

		// The empty Intent carries no target, so the PendingIntent gives the notification a tap
		// action without pointing anywhere in particular.
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mApplicationContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
	}

	@SuppressWarnings("deprecation")
	private boolean isSignedBySelf(String apkPath) {
		try {
			PackageManager pm = mApplicationContext.getPackageManager();
			PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(mApplicationContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Any missing piece counts as a mismatch: an archive that cannot be read, no
			// signatures on it, or none on the installed app.
			if (apk == null || apk.signatures == null || apk.signatures.length == 0 || self.signatures == null) {
				return false;
			}
			if (!mApplicationContext.getPackageName().equals(apk.packageName)) {
				return false;
			}
			// Arrays.equals compares the signatures pairwise and in order, so both sets must have
			// the same length and order.
			return Arrays.equals(apk.signatures, self.signatures);
		} catch (Exception e) {
			// Any error, such as the package not being found, is treated as a failed check.
			return false;
		}
	}

	public void run() {
		Log.d(LOGTAG, "UpdateApk.run()...");
		// Nothing here ever changes autoupdate, so the check always runs.
		if (autoupdate) {
			new Thread(new Runnable() {
				public void run() {
					String strResult = queryutil.versionNameCheck(); // 联网检查新版本
					// Only a non-null result other than "0", "-1" and "-2" is treated as version
					// data and handed to the Handler. Any other outcome ends quietly.
					if (strResult != null && !strResult.equals("0")
							&& !strResult.equals("-1") && !strResult.equals("-2")) {
						msg = mHandler.obtainMessage();
						msg.what = NEWVERSION;
						Bundle b = new Bundle();
						b.putString("strResult", strResult);
						msg.setData(b);
						msg.sendToTarget();
					}
				}
			}).start();
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param app_url 下载文件的URL
	 * @throws Exception
	 */
	public void downloadApk(String app_url) throws Exception {
		URL myURL = new URL(app_url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// A length of -1 (unknown) or 0 aborts the download before any file is created.
		fileSize = conn.getContentLength(); // 根据响应获取文件大小
		if (fileSize <= 0)
			throw new Exception("无法获知文件大小");
		if (is == null)
			throw new Exception("stream is null");
		FileOutputStream fos = new FileOutputStream(path + filename);
		byte[] buf = new byte[1024];
		downLoadFileSize = 0;
		// 第一次调用，通知下载开始
		msg = mHandler.obtainMessage();
		// Tells the Handler to show the notification.
		msg.what = STARTDOWNLOAD;
		msg.sendToTarget();

		do {
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;

			// 更新进度条，每5%刷新一次
			if ((long) downLoadFileSize * 100 / fileSize - 5 > progress) {
				progress += 5;
				msg = mHandler.obtainMessage();
				msg.what = UPDATEPROGRESS;
				msg.sendToTarget();
			}
		} while (true);

		// 通知下载完毕
		msg = mHandler.obtainMessage();
		// Makes the Handler cancel the notification, check the signature and open the installer.
		msg.what = FINISHDOWNLOAD;
		msg.sendToTarget();

		is.close();
		fos.close();
	}
}
