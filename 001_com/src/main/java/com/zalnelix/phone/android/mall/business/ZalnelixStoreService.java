package com.zalnelix.phone.android.mall.business;

import com.zalnelix.phone.android.mall.R;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.jalbenia.android.frame.FinalBitmap;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background service that queues request bundles and caches result bytes under the hash of a key,
 * in a file, memory or database store.
 */
public class ZalnelixStoreService extends Service implements ActivityCallback {
	public static final String LOG_TAG = "ZalnelixCouponService";
	/** 接收的action */
	public static final String ACTION_STORE = "com.zalnelix.phone.android.store.acts.ZalnelixStoreService";
	/** 接收的请求参数：为要调用的activity名称 */
	public static final String EXTRA_ACTIVITY = "activity";
	/** 接收的请求参数：为要请求的URL地址 */
	public static final String EXTRA_URL = "url";
	/** 接收的请求参数：请求的type */
	public static final String EXTRA_TYPE = "type";
	/** 返回的结果数据 */
	public static final String EXTRA_RESULT = "result";
	/** 返回的结果缓存数据的类型 */
	public static final String EXTRA_RESULT_CACHE_TYPE = "result.cache.type";
	/** 无缓存类型 */
	public static final int CACHE_NONE = 0;
	/** 文件缓存类型 */
	public static final int CACHE_FILE = 1;
	/** 内存缓存类型 */
	public static final int CACHE_MEMORY = 2;
	/** 数据库缓存类型 */
	public static final int CACHE_DATABASE = 3;
	/** 默认的缓存类型 */
	public static final int CACHE_TYPE_DEFAULT = CACHE_FILE;
	/** 结果代码：ok */
	public static final int RESULT_OK = 0;
	private CacheReceiver receiver = null;
	/** 等待的队列 */
	LinkedList taskQueue = null;
	/** 线程池 */
	ExecutorService threadPool = null;
	/** 缓存 */
	BitmapLoaderHolder cacheManager = null;
	/** 运行状态 */
	boolean running = false;
	/** 工作线程 */
	private WorkerThread worker = null;

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = false;
		// 准备运行环境资源
		taskQueue = new LinkedList();
		String poolSize = getString(R.string.default_coupon_threads_size);
		// parseInt throws if the resource is not a plain integer, and a fixed pool rejects a size
		// below 1.
		threadPool = Executors.newFixedThreadPool(Integer.parseInt(poolSize));
		cacheManager = BitmapLoaderHolder.getInstance();
		receiver = new CacheReceiver(this);
		// 工作线程
		worker = new WorkerThread(this);
		// The runtime does not wait for a daemon thread before exiting.
		worker.setDaemon(true);
		// Set before start() so the flag is already true when the worker thread begins.
		running = true;
		worker.start();
		LogUtil.info(LOG_TAG, "ZalnelixCouponService.onCreate() done. PoolSize=" + poolSize);
	}

	@Override
	public void onStart(Intent i, int startid) {
		super.onStart(i, startid);
	
		IntentFilter f = new IntentFilter();
		f.addAction(ACTION_STORE);
		// Only broadcasts carrying ACTION_STORE reach the receiver.
		registerReceiver(receiver, f);
		LogUtil.info(LOG_TAG, "ZalnelixCouponService.onStart() done.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared first; shutdown() still lets submitted tasks finish but refuses new ones.
		running = false;
		// 关闭线程池
		if (threadPool != null) {
			if (!threadPool.isShutdown())
				threadPool.shutdown();
		}
		// 注销广播接收器
		unregisterReceiver(receiver);
		LogUtil.info(LOG_TAG, "ZalnelixCouponService.onStart() done.");
	}

	/**
	 * Synchronized because LinkedList is not thread-safe. Bundles lacking either the activity name
	 * or the URL are dropped without notice.
	 */
	public synchronized void addTask(Bundle bnd) {
		String className = bnd.getString(EXTRA_ACTIVITY);
		String url = bnd.getString(EXTRA_URL);

		if (StringUtils.isNotEmpty(className, true)
				&& StringUtils.isNotEmpty(url, true)) {
			taskQueue.add(bnd);
			LogUtil.info(LOG_TAG, "addTask:" + bnd);
		}
	}

	/**
	 * 读取缓存
	 * 
	 * @param cacheType
	 *            缓存类型
	 * @param key
	 *            载入key
	 * @return 缓存的数据，没有时为null
	 */
	final byte[] loadCache(String key, int cacheType) {
		// Only the hash names the entry, so keys with equal hashCode share one. For example, "a"
		// has hash 97 and becomes "97.cache"; a negative hash gives a name like "-5.cache".
		int hashCode = key.hashCode();
		if (cacheType == CACHE_FILE) {
			// 文件缓存
			File cacheFile = new File(getCacheDir(), hashCode + ".cache");
			if (cacheFile.exists() && cacheFile.canRead()) {
				System.out.println("filecached:" + key);
				try {
					FileInputStream fis = new FileInputStream(cacheFile);
					byte[] b = new byte[(int) cacheFile.length()];
					fis.read(b, 0, b.length);
					return b;
				} catch (Exception e) {
					// A read error falls through to return null, the same as a miss.
					LogUtil.error("读取缓存文件出错：" + cacheFile.getAbsolutePath() + " exception:" + e.getMessage(), e);
				}
			}
		} else {
			if (cacheType == CACHE_MEMORY) {
				// The memory key is the hash as a decimal string, e.g. "97".
				return (byte[]) cacheManager.get("" + hashCode);
			} else if (cacheType == CACHE_DATABASE) {
				return cacheManager.getDbCache().load(hashCode, 0L);
			}
		}
		// Null on a miss, for CACHE_NONE, or for any unknown type.
		return null;
	}

	/**
	 * 写入缓存
	 * 
	 * @param key
	 *            载入key，这里使用其hashcode
	 * @param cacheType
	 *            缓存类型
	 * @param data
	 *            要缓存的数据
	 */
	final void saveCache(String key, int cacheType, byte[] data) {
		int hashCode = key.hashCode();
		if (cacheType == CACHE_FILE) {
			File cacheFile = new File(getCacheDir(), hashCode + ".cache");
			try {
				// Replaces any earlier file with the same hash name.
				FileOutputStream fos = new FileOutputStream(cacheFile);
				fos.write(data);
				fos.flush();
			} catch (Exception e) {
				LogUtil.error("写入缓存文件出错：" + cacheFile.getAbsolutePath() + " exception:" + e.getMessage(), e);
			}
		} else {
			// CACHE_NONE and unknown types store nothing.
			if (cacheType == CACHE_MEMORY) {
				cacheManager.put("" + hashCode, data);
			} else if (cacheType == CACHE_DATABASE) {
				// The entry is stamped with the current time in milliseconds.
				cacheManager.getDbCache().save(hashCode, data, System.currentTimeMillis());
			}
		}
	}
}
