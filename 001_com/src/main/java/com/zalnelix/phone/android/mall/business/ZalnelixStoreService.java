/*
 * Runs a background request service: screens broadcast a bundle naming a reply action and an
 * address, CacheReceiver queues it through addTask, and WorkerThread drains that queue into a
 * fixed thread pool. Each pooled job looks the address up in the file, memory or database cache
 * the request chose. On a miss it downloads the address over HTTP and stores the bytes, then
 * broadcasts the result inside this app to the named action. The queue is shared by the receiver
 * and the worker and guarded by the service's own monitor. The running flag ties the worker's life
 * to onCreate and onDestroy.
 */
package com.zalnelix.phone.android.mall.business;

import com.zalnelix.phone.android.mall.R;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.jalbenia.android.frame.FinalBitmap;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ZalnelixStoreService extends Service implements ActivityCallback {
	public static final String LOG_TAG = "ZalnelixCouponService";
	/** 接收的action */
	public static final String ACTION_STORE = "com.zalnelix.phone.android.store.acts.ZalnelixStoreService";
	/** 发送请求所需的权限（签名级，只有本应用持有） */
	public static final String PERMISSION_STORE = "com.zalnelix.phone.android.yaodian.permission.STORE";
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
	/**
	 * Created in onCreate, registered in onStart and unregistered in onDestroy, so onStart must
	 * run before requests can arrive.
	 */
	private CacheReceiver receiver = null;
	/** 等待的队列 */
	LinkedList taskQueue = null;
	/** 线程池 */
	ExecutorService threadPool = null;
	/** 缓存 */
	BitmapLoaderHolder cacheManager = null;
	/** 运行状态 */
	volatile boolean running = false;
	/** 工作线程 */
	private WorkerThread worker = null;

	@Override
	public IBinder onBind(Intent i) {
		// Returning null means no client can bind; requests arrive only as broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = false;
		// 准备运行环境资源
		taskQueue = new LinkedList();
		// The pool size comes from a string resource, so it must parse as an integer or onCreate
		// throws NumberFormatException; with a value of "3", three requests download at once while
		// later ones wait in the pool's own queue.
		String poolSize = getString(R.string.default_coupon_threads_size);
		threadPool = Executors.newFixedThreadPool(Integer.parseInt(poolSize));
		cacheManager = BitmapLoaderHolder.getInstance();
		receiver = new CacheReceiver(this);
		// 工作线程
		worker = new WorkerThread(this);
		// As a daemon thread, this worker alone does not keep the JVM from exiting.
		worker.setDaemon(true);
		// running is set before start(), otherwise the worker's while loop could test false and
		// end at once.
		running = true;
		worker.start();
		LogUtil.info(LOG_TAG, "ZalnelixCouponService.onCreate() done. PoolSize=" + poolSize);
	}

	@Override
	public void onStart(Intent i, int startid) {
		super.onStart(i, startid);
	
		IntentFilter f = new IntentFilter();
		f.addAction(ACTION_STORE);
		// From Android 13 the receiver is registered as not exported, so only broadcasts from this
		// app reach it; on older versions only senders holding PERMISSION_STORE get through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, f, PERMISSION_STORE, null);
		}
		LogUtil.info(LOG_TAG, "ZalnelixCouponService.onStart() done.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing running makes the worker leave its loop, and shutdown lets already submitted
		// jobs finish but rejects new ones; the worker treats that rejection as its cue to end.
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
	 * Synchronized on the service, the same lock WorkerThread holds while removing from the queue.
	 * Bundles whose activity name or URL fails StringUtils.isNotEmpty are dropped silently, so
	 * they never get a reply.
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
		// Entries are named by the key's hashCode, not the key itself; a URL whose hashCode is -42
		// is read from -42.cache in getCacheDir(), or from memory under the string "-42".
		int hashCode = key.hashCode();
		if (cacheType == CACHE_FILE) {
			// 文件缓存
			File cacheFile = new File(getCacheDir(), hashCode + ".cache");
			if (cacheFile.exists() && cacheFile.canRead()) {
				System.out.println("filecached:" + key);
				try (FileInputStream fis = new FileInputStream(cacheFile)) {
					// The whole file is read into one array sized by its length; if reading
					// throws, the error is logged and the method falls through to return null, as
					// on a miss.
					byte[] b = new byte[(int) cacheFile.length()];
					fis.read(b, 0, b.length);
					return b;
				} catch (Exception e) {
					LogUtil.error("读取缓存文件出错：" + cacheFile.getAbsolutePath() + " exception:" + e.getMessage());
				}
			}
		} else {
			if (cacheType == CACHE_MEMORY) {
				return (byte[]) cacheManager.get("" + hashCode);
			} else if (cacheType == CACHE_DATABASE) {
				return cacheManager.getDbCache().load(hashCode, 0L);
			}
		}
		// Reached on a file miss or read failure, and for CACHE_NONE or any unknown type, so those
		// types always count as a miss.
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
		// Uses the same hashCode naming as loadCache so a saved entry is found again; CACHE_NONE
		// and unknown types store nothing.
		int hashCode = key.hashCode();
		if (cacheType == CACHE_FILE) {
			File cacheFile = new File(getCacheDir(), hashCode + ".cache");
			// Overwrites any existing file; a write failure is only logged, so the caller cannot
			// tell the data was not kept.
			try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
				fos.write(data);
				fos.flush();
			} catch (Exception e) {
				LogUtil.error("写入缓存文件出错：" + cacheFile.getAbsolutePath() + " exception:" + e.getMessage());
			}
		} else {
			if (cacheType == CACHE_MEMORY) {
				cacheManager.put("" + hashCode, data);
			} else if (cacheType == CACHE_DATABASE) {
				cacheManager.getDbCache().save(hashCode, data, System.currentTimeMillis());
			}
		}
	}

	/** Takes the request bundles that screens broadcast to ACTION_STORE. */
	static class CacheReceiver extends BroadcastReceiver {
		private final ZalnelixStoreService service;

		CacheReceiver(ZalnelixStoreService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without extras are ignored here.
			if (intent.getExtras() != null) {
				service.addTask(intent.getExtras());
			}
		}
	}

	/**
	 * Hands the queued requests to the pool while the service runs. Each result comes from its cache
	 * or its address (kept in its cache after) and goes back in a broadcast to the requesting screen's
	 * action, with the request's extras and the result bytes (EXTRA_RESULT; missing on failure).
	 */
	static class WorkerThread extends Thread {
		private final ZalnelixStoreService service;

		WorkerThread(ZalnelixStoreService service) {
			super("ZalnelixStoreService");
			this.service = service;
		}

		@Override
		public void run() {
			while (service.running) {
				final Bundle task;
				// Take the head under the service's lock so addTask cannot change the list
				// mid-removal; the lock is released before sleeping or submitting, and requests
				// run in arrival order.
				synchronized (service) {
					task = service.taskQueue.isEmpty() ? null : (Bundle) service.taskQueue.removeFirst();
				}
				if (task == null) {
					try {
						// Empty queue: poll again after 100 ms; an interrupt ends the worker.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				try {
				service.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						String url = task.getString(EXTRA_URL);
						// Requests without a cache type use file caching.
						int cacheType = task.getInt(EXTRA_RESULT_CACHE_TYPE, CACHE_TYPE_DEFAULT);
						byte[] result = service.loadCache(url, cacheType);
						if (result == null) {
							// Only a successful download is cached, so a failed one is tried again
							// by the next request for the same URL.
							result = fetch(url);
							if (result != null) {
								service.saveCache(url, cacheType, result);
							}
						}
						// The reply's action is the requesting activity name, and setPackage keeps
						// it inside this app; copying the request extras lets the receiver match
						// the reply to its request.
						Intent reply = new Intent(task.getString(EXTRA_ACTIVITY));
						reply.setPackage(service.getPackageName());
						reply.putExtras(task);
						if (result != null) {
							reply.putExtra(EXTRA_RESULT, result);
						}
						service.sendBroadcast(reply);
					}
				});
				} catch (RejectedExecutionException e) {
					// Once onDestroy has shut the pool down, execute rejects the job and the
					// worker ends; that pending request gets no reply.
					return;
				}
			}
		}

		private static byte[] fetch(String url) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// Copies in 4096-byte chunks until read reports end of stream; an exception
					// from getInputStream, such as on an HTTP error status, lands in the catch
					// below.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					return out.toByteArray();
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				LogUtil.error("下载失败：" + url + " " + e);
				// Any failure, including a malformed URL, is logged and yields null, which the
				// caller answers with a reply lacking EXTRA_RESULT.
				return null;
			}
		}
	}
}
