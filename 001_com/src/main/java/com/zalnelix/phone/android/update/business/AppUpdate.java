/*
 * Keeps one shared update helper that checks whether a newer build of the app exists and reacts to
 * it. getInstance binds it to the current Activity and must come before init, which saves the app
 * id and notification icon to preferences, looks for a complete newer APK already on external
 * storage, and starts a silent check. handCheckUpdate starts a user-triggered check with toasts.
 * Both checks run UpdateAction in CheckUpdateTask, whose Boolean argument routes the result either
 * to the silent handler, which may set the red-dot flag and restart DownloadService, or to the
 * manual handler, which shows toasts or the update explanation.
 */
package com.zalnelix.phone.android.update.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zalnelix.phone.android.update.action.UpdateAction;
import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.common.UpdateExplain;
import com.zalnelix.phone.android.update.interfaces.CheckUpdateCallBack;
import com.zalnelix.phone.android.update.service.DownloadService;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import cn.teltanex.bisdk.util.DeviceUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate {
	
	private static final String TAG = "AppUpdate";
	/**
	 * Static and saved to preferences in init; onResume reads it back from there.
	 */
	private static int notifyIcon;
	private String appId  = "";
	private Context appContext = null;
	private Activity curActivity = null;
	private UpdateInfo updateInfo = null;
	/**
	 * The single shared instance; getInstance swaps in the latest Activity on each call, and
	 * getInnerInstance returns it unchanged.
	 */
	private static AppUpdate appUpdate;
	private static Toast toast = null;
	/**
	 * Set by a complete newer APK on disk, a server red flag for a newer version, or a manual
	 * check that finds one; it is only cleared through setIsShowRed or when CheckNative has no
	 * package info.
	 */
	private boolean isShowRed = false;
	/**
	 * Version taken from a matching APK file name by the filter in nativeIsExistNewVersion.
	 */
	private String nativeVer = "";
	private CheckUpdateCallBack checkUpdateCallBack;

	/**
	 * 应用包对象
	 */
	private PackageInfo packageInfo = null;
	/**
	 * 应用名
	 */
	private String appName = "";
	/**
	 * 是否已初始化自动更新
	 */
	private static boolean isInit = false;

	private AppUpdate()
	{
		
	}
	
	public static AppUpdate getInstance(Activity context)
	{
		if (context == null || !(context instanceof Activity)) 
		{
			throw new RuntimeException("上下文环境为空或不是Activity的实例，获取自动更新实例出错");
		}else
		{
			if(appUpdate != null)
			{
				LogUtil.i("appUpdate: "+appUpdate.toString());
			}
			LogUtil.i("isInit: "+isInit);
			// The first call creates the instance unchecked; every later call before init or
			// onResume has set isInit throws. For example, in getInstance, getInstance, init, the
			// second call throws.
			if(appUpdate != null && !isInit)
			{
				throw new RuntimeException("自动更新工具包没有被正常初始化");
			}else
			{
				if(appUpdate == null)
					appUpdate = new AppUpdate();
				appUpdate.curActivity = context;
				// The application context is kept for preferences, system services and the
				// download service, while curActivity is used for toasts.
				appUpdate.appContext = context.getApplicationContext();
				return appUpdate;
			}
		}
	}
	
	/**
	 * 初始化自动更新工具包
	 * @param applicationId
	 * @param notify_icon
	 */
	public void init(String applicationId,int notify_icon)
	{
		appId = applicationId;
		notifyIcon = notify_icon;
		try {
			// If the app's own package cannot be found, packageInfo stays null and every later
			// version comparison is skipped.
			packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(TAG + e.getMessage());
		}
		if (packageInfo != null) 
		{
			appName = appContext.getResources().getString(packageInfo.applicationInfo.labelRes);
		}
		//保存appId和notifyIcon至preference
		PrefUtils.put(appContext, "PRE_UPDATE_TEMP_APP_ID", appId);
		PrefUtils.put(appContext, "PRE_UPDATE_TEMP_NOTIFY_ICON", notifyIcon);
		isInit = true;
		
		// The local APK check runs synchronously on the calling thread before the server check is
		// started in the background.
		CheckNative(); 
		autoCheckUpdate();
		
	}
	
	/**
	 * 判断当前安装版本是否有安装包，并小红点显示
	 * 
	 */
	private void CheckNative() 
	{ 
		if (packageInfo != null) 
		{ 
			String appName = appContext.getResources().getString(packageInfo.applicationInfo.labelRes); 
			String curAppVer = packageInfo.versionName; 
			if (nativeIsExistNewVersion(appName, curAppVer)) 
			{ 
				if (compareVersion(nativeVer, curAppVer) > 0) 
				{ 
					isShowRed = true; 
				} 
			} 
		} else 
		{ 
			Toast.makeText(appContext, "解析应用包信息时出错", Toast.LENGTH_SHORT).show(); 
			isShowRed = false; 
		} 
	} 
	
	private boolean nativeIsExistNewVersion(final String appName, final String curAppVer) 
	{ 
		boolean isExistNativeVersion = false; 
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
		{
			final String path = Environment.getExternalStorageDirectory()+ "/jalbenia/download/app/";
			File file = new File(path);
			File[] files = file.listFiles(new FilenameFilter(){

				@Override
				public boolean accept(File dir, String filename) 
				{
					boolean flag = false;
					// Accepts only .apk files whose name contains the app name and whose last
					// "_"-separated part before the extension is a newer version: "Shop_1.2.3.apk"
					// gives base "Shop_1.2.3", parts ["Shop", "1.2.3"] and version "1.2.3".
					if(filename.endsWith(".apk") && filename.indexOf(appName) != -1)
					{
						String vers[] = filename.substring(0,filename.lastIndexOf(".")).split("_");
						if(vers.length>=2){
							String cur_ver = vers[vers.length-1];
							
							
								if(compareVersion(cur_ver, curAppVer)>0 )
								{
									//判断缓存文件的大小 进行删除或者返回
									String cacheFileName = path+"/"+filename;
									File f = new File(cacheFileName);
									LogUtil.i("文件大小:"+f.length());
									LogUtil.i("更新大小:"+getUpdateFileSize());
									// A file counts as complete only if its length equals the size
									// recorded in preferences for this app; any other newer APK,
									// such as a partial download, is deleted. With no recorded
									// size the expected size is 0, so every non-empty candidate is
									// deleted.
									if(f.length() == getUpdateFileSize())
									{
										flag = true;
										// When several files match, nativeVer holds the version of
										// the last accepted one in listing order.
										nativeVer = cur_ver;
									}else
									{
										f.delete();
									}
								}
							
							
						}
						
					}
					return flag;
				}});
			
			// listFiles gives null when the folder does not exist, which counts as no local
			// version.
			if(files !=null && files.length>0)
			{
				isExistNativeVersion = true;
			}else
			{
				isExistNativeVersion = false;
			}
		} else
		{ 
			isExistNativeVersion = false; 
		} 
		return isExistNativeVersion; 
	} 

	/**
	 * 页面恢复重新读取之前保存的AppUpdate单例数据
	 */
	public void onResume() {
		LogUtil.i("AppUpdate onResume");
		if (appUpdate != null) 
		{
			// Restores the values init stored, with "0" and 0 if none were saved, and marks the
			// helper initialised so getInstance stops throwing.
			appId = PrefUtils.getString(appContext, "PRE_UPDATE_TEMP_APP_ID", "0");
			notifyIcon = PrefUtils.getInt(appContext, "PRE_UPDATE_TEMP_NOTIFY_ICON", 0);
			try {
				packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.error(TAG + e.getMessage());
			}
			if (packageInfo != null) 
			{
				appName = appContext.getResources().getString(packageInfo.applicationInfo.labelRes);
			}
			isInit = true;
		}
	}

	public void onPause() {
		LogUtil.i("AppUpdate onPause");
	}

	/**
	 * 自动检查更新
	 */
	private void autoCheckUpdate() {
			// true selects the silent handler in onPostExecute.
			new CheckUpdateTask().execute(true);
	}

	/**
	 * 处理静默检查更新的信息
	 */
	private void handlerAutoUpdateInfo(UpdateInfo updateInfo) {
		// 如果更新信息不为空
		if (updateInfo != null) {
			// Reached only for a non-null result; a failed request, an empty reply or missing
			// package info changes nothing.
			this.updateInfo = updateInfo;
			// 判断是否要显示小红点
			if (updateInfo.isRedUpdate() && packageInfo != null
					&& compareVersion(updateInfo.getAppVer(), packageInfo.versionName) > 0) {
				// For example, server "1.3" against installed "1.2.9" compares 3 with 2 in the
				// second segment and gives a positive value, so with the red flag set the dot
				// shows.
				isShowRed = true;
			}
			//判断是否存在wifi中断下载记录
			boolean wifiIntrrupt = PrefUtils.getBoolean(appContext, "PRE_WIFI_INTERRUPT_DOWNLOAD", false);
			
			// 判断是否要强制或者中断下载
			if ((updateInfo.isForceUpdate() || wifiIntrrupt)&& DeviceUtils.isWifiConnected(appContext)) 
			{
				// 判断版本不一致，启动下载Service
				if (packageInfo != null && compareVersion(updateInfo.getAppVer(), packageInfo.versionName) > 0) 
				{
					// Download starts only on Wi-Fi, for a forced update or a recorded interrupted
					// Wi-Fi download, and only when the server version is newer.
					Intent intent = new Intent(appContext,
							DownloadService.class);
					// 停止上一次的下载任务
					ActivityManager myManager = (ActivityManager) appContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> runningService = myManager
							.getRunningServices(Integer.MAX_VALUE);
					// Any running DownloadService is stopped first so the start below begins with
					// the new extras.
					for (int i = 0; i < runningService.size(); i++) {
						// 判断当前要启动的服务是否已经启动，如果已经启动就先停止掉
						if ("com.zalnelix.phone.android.update.service.DownloadService"
								.equals(runningService.get(i).service.getClassName())) {
							appContext.stopService(intent);
						}
					}

					if (packageInfo != null) 
					{
						intent.putExtra("app_name", appContext
								.getResources().getString(
										packageInfo.applicationInfo.labelRes));
						intent.putExtra("app_icon", notifyIcon);
						intent.putExtra("update_info", updateInfo);
						// force_update is always true on this path; update_state "wifi" marks the
						// case started only by an interrupted download.
						intent.putExtra("force_update", true);
						if(wifiIntrrupt && !updateInfo.isForceUpdate())
						{//中断wifi下载
							intent.putExtra("update_state", "wifi");
						}
						appContext.startService(intent);
					}
				}
			}

		}

	}

	/**
	 * 处理手动检查更新
	 * 
	 * @param updateInfo
	 */
	private void handlerHandUpdateInfo(UpdateInfo updateInfo)
	{
		// toast is the "fetching" toast that handCheckUpdate creates just before every manual
		// task, so it is set here.
		toast.cancel();
		if (updateInfo == null) 
		{
			Toast.makeText(curActivity, "当前版本为最新版本", Toast.LENGTH_SHORT)
					.show();
		}else if(updateInfo.getToastMsg()!=null && StringUtils.isNotEmpty(updateInfo.getToastMsg().trim(),true))
		{
			Toast.makeText(curActivity,updateInfo.getToastMsg(), Toast.LENGTH_SHORT).show();
		}else			
		{
			if(packageInfo != null)
			{
				// Only a newer version opens UpdateExplain, sets the red dot and reaches the
				// callback; the callback is not called for any other outcome.
				if(compareVersion(updateInfo.getAppVer(), packageInfo.versionName) > 0)
				{
					isShowRed = true;
					this.updateInfo = updateInfo;
					UpdateExplain updateExplain = new UpdateExplain(updateInfo);
					updateExplain.open();
					if(checkUpdateCallBack!=null)
					{
						checkUpdateCallBack.onComplete(updateInfo);
					}
				}else
				{
					Toast.makeText(curActivity, "当前版本为最新版本",
							Toast.LENGTH_SHORT)
							.show();
				}
			}
			else
			{
				Toast.makeText(curActivity, "当前版本为最新版本",
						Toast.LENGTH_SHORT)
						.show();
			}
			
		}
	}

	/**
	 * 判断下载服务是否存在
	 * 
	 * @return
	 */
	private boolean isExistDownloadService() {
		// Scans the running services for DownloadService's class name and stops at the first
		// match.
		boolean isExistService = false;
		// 检查下载服务是否被启动
		ActivityManager myManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			// 判断下载服务是否正在运行
			if ("com.zalnelix.phone.android.update.service.DownloadService"
					.equals(runningService.get(i).service.getClassName())) {
				isExistService = true;
				break;
			}
		}
		return isExistService;
	}

	/**
	 * 手动检查更新
	 */
	public void handCheckUpdate() {
		LogUtil.i("是否是forceUpdate:" + DownloadService.forceUpdate);
		LogUtil.i("是否是isDownloading:" + DownloadService.isDownloading);
		// A manual check is refused while a non-forced download runs; during a forced download it
		// proceeds.
		if (!DownloadService.forceUpdate && DownloadService.isDownloading)
		{
			// 非强制更新的下载进行中，不能重复请求更新
			Toast.makeText(curActivity, "正在下载中...", Toast.LENGTH_SHORT).show();
		}
		else
		{
			toast = Toast.makeText(curActivity, "正在获取更新信息...",
					Toast.LENGTH_SHORT);
			toast.show();
			new CheckUpdateTask().execute(false);
		}
		
	}
	
	public void handCheckUpdate(CheckUpdateCallBack checkUpdateCallBack)
	{
		// The callback stays set for later manual checks, because nothing clears it.
		this.checkUpdateCallBack = checkUpdateCallBack;
		handCheckUpdate();
	}

	/**
	 * 按分段数值比较版本号
	 */
	private static int compareVersion(String v1, String v2) {
		// Compares dot-separated segments as numbers, padding the shorter version with "0": "1.10"
		// against "1.9" is positive since 10 > 9, and "1.2" against "1.2.0" is 0. A segment that
		// is not a number, such as "2b", is compared as text ignoring case; callers only use the
		// sign of the result.
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String s1 = i < a.length ? a[i].trim() : "0";
			String s2 = i < b.length ? b[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(s1).compareTo(Long.valueOf(s2));
			} catch (NumberFormatException e) {
				c = s1.compareToIgnoreCase(s2);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 获取更新文件的大小
	 * @return
	 */
	private float getUpdateFileSize() {
		// Preferences hold a JSON object mapping the app name to the update file size; missing or
		// unreadable JSON, or no entry for the name, gives 0.
		float size = 0;
		if (!"".equals(appName)) 
		{
			String appSize = PrefUtils.getString(appContext, "PRE_UPDATE_APP_UPDATE_FILE_SIZE", "");
			JSONObject jAppSize = null;
			try {
				jAppSize = new JSONObject(appSize);
			} catch (JSONException e) {
				LogUtil.error(e.getMessage());
			}
			if (jAppSize != null) {
				size = (float) jAppSize.optDouble(appName, 0);
			}
		}
		return size;
	}

	

	/**
	 * 销毁
	 * @return 
	 */
	public boolean destroy() {
		boolean flag = true;
		LogUtil.i("启动销毁");
		if (appContext != null) {
			NotificationManager updateNotificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels notification id 0 and returns false while DownloadService reports a download
			// in progress.
			updateNotificationManager.cancel(0);
			if(DownloadService.isDownloading)
			{
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 获取当前Activity上下文
	 * 
	 * @return
	 */
	public Activity getCurActivity() {
		return curActivity;
	}

	/**
	 * 获取通知图标
	 * 
	 * @return
	 */
	public int getNotifyIcon() {
		return notifyIcon;
	}

	/**
	 * 是否显示小红点
	 * 
	 * @return
	 */
	public boolean getIsShowRed() {
		return isShowRed;
	}
	
	public void setIsShowRed(boolean isShowRed)
	{
		this.isShowRed = isShowRed;
	}

	/**
	 * 获取当前apk包对象
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	/**
	 * 获取当前应用的appId
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 获取Application对象
	 * 
	 * @return
	 */
	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取升级信息
	 * 
	 * @return
	 */
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public static AppUpdate getInnerInstance()
	{
		if(appUpdate != null)
		{
			LogUtil.i("appUpdate: "+appUpdate.toString());
		}
		LogUtil.i("isInit: "+isInit);
		if(appUpdate != null && !isInit)
		{
			throw new RuntimeException("自动更新工具包没有被正常初始化");
		}else
		{
			// Unlike getInstance this neither needs nor sets an Activity, so an instance created
			// here has null contexts until getInstance runs.
			if(appUpdate == null)
				appUpdate = new AppUpdate();
			return appUpdate;
		}
	}
	
	/**
	 * 检查更新任务
	 */
	private class CheckUpdateTask extends
			AsyncTask<Boolean, Void, UpdateInfo> {
		boolean authCheck = false;

		@Override
		protected UpdateInfo doInBackground(Boolean... params) {
			UpdateInfo updateInfo = null;
			// Without package info no request is made and the result is null: the silent path then
			// does nothing and the manual path shows the up-to-date toast.
			if (params.length == 1) {
				authCheck = params[0];
				if (packageInfo != null)
					updateInfo = UpdateAction.CheckUpdate(appId,
							packageInfo.versionName);
			}
			return updateInfo;
		}

		@Override
		protected void onPostExecute(UpdateInfo updateInfo) {
			// Runs on the main thread, so both handlers may show toasts and start services.
			super.onPostExecute(updateInfo);
			if (authCheck) {
				// 处理自动检查更新
				handlerAutoUpdateInfo(updateInfo);
			} else {
				// 处理手动检查更新
				handlerHandUpdateInfo(updateInfo);
			}
		}

	}

}
