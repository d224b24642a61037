/*
 * Service that runs the app-update flow for the VersionUpdateEntity passed in its start intent.
 * Mode "1" hands the APK to the system DownloadManager, and a completion receiver installs it.
 * Modes "2" and "3" first check whether an APK for the same version code is already cached. If it
 * is, they show an install dialog; if not, they download it silently through DownloadManager2.
 * Preferences carry the state between starts: the cached version code and file path, the show-tips
 * flag, and the id of the system download in progress.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.WindowManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.entity.VersionUpdateEntity;
import com.zalnelix.phone.android.yaodian.pubblico.view.UpdateDialog;

import java.io.File;

public class UpdateService extends Service {

	DownloadCompleteReceiver receiver;
	DownloadManager downloadManager;
	private VersionUpdateEntity versionEntity;
	public UpdateService() {
		new HttpUtils();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.e("=更=新=相=关=service");
		try {
			// A missing or unreadable entity ends the start at once, and START_NOT_STICKY tells
			// the system not to restart the service for it.
			versionEntity = (VersionUpdateEntity) intent.getSerializableExtra("entity");
		} catch (Exception e1) {
			return Service.START_NOT_STICKY;
		}
		if(null == versionEntity) return Service.START_NOT_STICKY;
		switch (versionEntity.isMust) {
			case "1":
				// Both branches call enqueueDownload, and when the extra is absent the download is
				// limited to Wi-Fi.
				boolean isWifi = intent.getBooleanExtra("isWifi", true);
				if(isWifi) {
					LogUtils.e("=更=新=相=关=wifi下载");
					enqueueDownload(isWifi);
				} else {
					LogUtils.e("=更=新=相=关=立即更新");
					enqueueDownload(isWifi);
				}
				break;
			case "2":
				// The dialog appears only when a complete APK for this exact version code is
				// already on disk; otherwise the silent download below fills the cache for a later
				// start.
				if(isCachedVersion(versionEntity.versionCode)) {
					// Sets the show-tips flag to "0" when the install dialog for a cached APK is
					// shown.
					PrefsUtils.putString2("update_isshowtips", "0");
					LogUtils.e("=更=新=相=关===tanchuanzhuang");
					final UpdateDialog dialog = new UpdateDialog(this);
					dialog.setMessage(versionEntity.updateContent);
					dialog.hideCloseButton();
					dialog.setNegativeText("以后再说");
					dialog.setNegativeListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					dialog.setPositiveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Installs the file whose path downloadApk saved after its last
							// successful download.
							installApk(Uri.fromFile(new File(
									PrefsUtils.getString2("update_download_filepath"))));
							stopSelf();
							PrefsUtils.removeKey("isMust2");
							arg0.dismiss();
						}
					});
					// The service has no activity window, so the dialog needs the system-alert
					// window type before show().
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				} else {
					LogUtils.e("=更=新=相=关====qiangzhixizai");
					downloadApk();
				}
				break;
			case "3":
				if(isCachedVersion(versionEntity.versionCode)) {
					PrefsUtils.putString2("update_isshowtips", "0");
					LogUtils.e("=更=新=相=关===tanchuanzhuang");
					final UpdateDialog dialog = new UpdateDialog(this);
					dialog.setMessage(versionEntity.updateContent);
					dialog.hideCloseButton();
					dialog.setNegativeText("以后再说");
					// In mode "3" the "later" button also opens MainActivity with close set to
					// "1", instead of only dismissing the dialog.
					dialog.setNegativeListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							Intent intent1 = new Intent();
							intent1.setClass(UpdateService.this, MainActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("close", "1");
							UpdateService.this.startActivity(intent1);
							dialog.dismiss();
						}
					});
					dialog.setPositiveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							installApk(Uri.fromFile(new File(
									PrefsUtils.getString2("update_download_filepath"))));
							stopSelf();
							PrefsUtils.removeKey("isMust2");
							Intent intent2 = new Intent();
							intent2.setClass(UpdateService.this, MainActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent2.putExtra("close", "1");
							UpdateService.this.startActivity(intent2);
							dialog.dismiss();
						}
					});
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				} else {
					LogUtils.e("=更=新=相=关====qiangzhixizai");
					downloadApk();
				}
				break;
		}
		// The service's default start mode is returned, so a service that is still running after
		// the download is not marked not-sticky.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 *判断下载中或者已经下载的apk的版本是否与请求新版本一致
	 */
	private boolean isCachedVersion(int versionCode) {
		LogUtils.e("=更=新=相=关=接口的" + versionCode);
		LogUtils.e("=更=新=相=关=下载时缓存的" + PrefsUtils.getInt2("update_download_versioncode"));
		LogUtils.e("=更=新=相=关=下载时缓存的" + PrefsUtils.getString2("update_download_filepath"));
		// A missing preference returns whatever default getInt2 uses; that default must differ
		// from any real version code for this check to fail correctly.
		if (versionCode != PrefsUtils
				.getInt2("update_download_versioncode")) {
			return false;
		}
		File file = new File(PrefsUtils
				.getString2("update_download_filepath"));
		if (!file.exists() || !file.isFile()) {
			return false;
		}
		return true;
	}

	private void downloadApk() {
		// Any earlier cached APK is deleted and its three preferences are cleared before the new
		// download starts.
		File file = new File(PrefsUtils.getString2("update_download_filepath"));
		if (file.exists() && file.isFile()) {
			file.delete();
			PrefsUtils.removeKey("update_download_filepath");
			PrefsUtils.removeKey("update_download_versioncode");
			PrefsUtils.removeKey("update_isshowtips");
		}
		final String apkPath = StorageUtils.getFileCacheDir()
				+ File.separator + "zsyd.apk";
		// Carriage returns and line breaks are removed from the URL before it is used.
		DownloadManager2.getInstance().download2(
				versionEntity.downloadUrl.replace("\r", "").replace("\n", ""), apkPath, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e("更=新=相=关=写缓存不对");
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						LogUtils.e("=更=新=相=关=写缓存不对？" + versionEntity.versionCode);
						// The version and path are recorded only on success, so a failed or
						// interrupted download never counts as a cached APK.
						PrefsUtils.putInt2(
								"update_download_versioncode",
								versionEntity.versionCode);
						PrefsUtils.putString2(
								"update_download_filepath",
								arg0.result.getPath());
					}
				});
	}

	/**
	 * 通过系统DownloadManager下载
	 */
	private void enqueueDownload(boolean isWifi){
		// A stored id above zero means a system download is already in flight; the completion
		// receiver sets it back to 0.
		if(PrefsUtils.getLong2("downId") > 0) {
			ToastUtils.show("正在下载中...");
			return;
		}
		try{
			downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
			receiver = new DownloadCompleteReceiver();
			// The Java ternary binds looser than |, so a non-Wi-Fi request allows Wi-Fi or mobile
			// data, while isWifi limits it to Wi-Fi.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionEntity.downloadUrl.replace("\r","").replace("\n","")));
			//网络类型
			request.setAllowedNetworkTypes(
					isWifi?DownloadManager.Request.NETWORK_WIFI:DownloadManager
							.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			//通知栏操作
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			//文件存储路径
			request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "zsyd.apk");

			// 存储下载ID
			long downId = downloadManager.enqueue(request);
			// The id is saved before the receiver is registered, because the receiver compares
			// each completed download against it.
			PrefsUtils.putLong2("downId",downId);
			this.registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 广播接收者
	 *
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 这里可以取得下载的id，这样就可以知道哪个文件已经下载完成了
			if(intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
				LogUtils.e("=更=新=相=关=监听到下载完成");
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
				long downId = PrefsUtils.getLong2("downId");
				// Completion broadcasts for other downloads are ignored; only the id this service
				// stored goes on to install.
				if(downId!=id){
					return;
				}
				// Clears the in-flight marker so that a later enqueueDownload can start again.
				PrefsUtils.putLong2("downId", 0L);
				//下载的文件相关信息
				Uri uri = downloadManager.getUriForDownloadedFile(id);
				if(uri != null) {
					// Sets the show-tips flag to "2" before the install screen is opened for the
					// finished download.
					PrefsUtils.putString2("update_isshowtips","2");
					installApk(uri);
				}
				stopSelf();
			}
		}

	}

	private void installApk(Uri fromFile) {
		LogUtils.e("=更=新=相=关=install");
        Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(
				fromFile,
				"application/vnd.android.package-archive");
		// A NEW_TASK flag is needed because the installer is started from a service context rather
		// than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LogUtils.e("=更=新=相=关=install");
        startActivity(intent);
	}
}
