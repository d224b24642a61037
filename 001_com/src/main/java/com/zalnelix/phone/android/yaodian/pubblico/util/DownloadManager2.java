/*
 * Runs file downloads through one shared, lazily built xUtils HttpUtils client and holds the names
 * of the app's image subfolders. download2 wraps the caller's callback so that a busy flag is
 * cleared when the download ends. While that flag is set, any further download2 call is dropped.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 下载辅助类
 */
public class DownloadManager2 {
	
	/**
	 * Socket read timeout and connect timeout, both 60 seconds, applied when the client is first
	 * built.
	 */
	private static int soTimeout = 60 * 1000;// ms
	private static int timeout = 60 * 1000;// ms
	/**
	 * Both cache expiry fields are private and never assigned here, so the client is configured
	 * with 0.
	 */
	private static long currentCacheExpiry;
	private static long defaultCacheExpiry;

	private static HttpUtils httpUtils;
	
	public static String avatarDir = "avatar";		//头像目录
	public static String imDir = "im";				//聊天图片目录
	public static String drugstoreDir = "drugstore";	//药房照片目录
	public static String drugstoreBannerDir = "drugstorebanner";	//药房照片目录--轮播专用
	public static String drugstoreAlbumsDir = "drugstorealbums";	//药房照片目录--相册专用
	public static String uploadImgDir = "uploadImg";	//需要上传的图片
	
	public static String avatarFolder = "avatar";
	public static String questionDir="question";


	/**
	 * Synchronized so that only one HttpUtils is built and configured even if several threads call
	 * at once.
	 */
	public static synchronized HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(currentCacheExpiry);
			httpUtils.configDefaultHttpCacheExpiry(defaultCacheExpiry);
			httpUtils.configSoTimeout(soTimeout);
			httpUtils.configTimeout(timeout);
		}
		return httpUtils;
	}

	private static DownloadManager2 instance;

	/**
	 * Lazily creates the singleton without synchronization.
	 */
	public static DownloadManager2 getInstance() {
		if (instance == null) {
			instance = new DownloadManager2();
		}
		return instance;
	}

	/**
	 * Set while a download runs; it is cleared only in onSuccess or onFailure.
	 */
	private boolean downloading = false;
	@SuppressWarnings("rawtypes")
	public void download2(String url, String target, boolean autoResume,
			boolean autoRename, final RequestCallBack callBack) {
		// A call made while busy returns without touching the callback, so that caller gets no
		// start, success or failure event.
		if (downloading) {
			LogUtils.e("===buxia");
			return;
		}
		downloading = true;
		LogUtils.e("===xiazai");
		getHttpUtils().download(url, target, autoResume, autoRename,
				new RequestCallBack() {
					@Override
					public void onStart() {
						callBack.onStart();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						callBack.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// The flag is cleared before the callback is forwarded, so a callback that
						// starts a new download is accepted.
						downloading = false;
						callBack.onSuccess(responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downloading = false;
						callBack.onFailure(error, msg);
					}
				});
	}
	
}
