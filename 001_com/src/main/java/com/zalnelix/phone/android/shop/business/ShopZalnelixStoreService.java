/*
 * Serves download requests broadcast inside the app: it gets each address's bytes from a cache or
 * over HTTP and broadcasts them back to the action that the request names. The receiver puts
 * request bundles on a shared queue under the service's lock. One daemon worker thread polls that
 * queue and hands each bundle to a fixed thread pool. Pool tasks try loadCachedData first, then
 * fetch and saveCachedData, and reply with the request's own extras. onCreate builds the queue,
 * pool and worker before onStart registers the receiver, and clearing running in onDestroy ends
 * the worker loop.
 */
package com.zalnelix.phone.android.shop.business;

import android.app.Service;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.mall.business.BitmapLoaderHolder;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ShopZalnelixStoreService extends Service implements ActivityCallback {
    
    //日志标签
    public static final String LOG_TAG = "ZalnelixCouponService";
    
    //接收动作
    public static final String STORE_ACTION = "com.zalnelix.phone.android.store.acts.ZalnelixStoreService";
    
    //发送请求所需的权限（签名级，只有本应用持有）
    public static final String STORE_PERMISSION = "com.zalnelix.phone.android.yaodian.permission.STORE";
    
    //任务类型标识
    public static final String TYPE_KEY = "type";
    
    //请求Activity名称
    public static final String ACTIVITY_KEY = "activity";
    
    //任务执行结果标识
    public static final String RESULT_KEY = "result";
    
    //结果缓存类型标识
    public static final String RESULT_CACHE_TYPE_KEY = "result.cache.type";
    
    //要访问的URL标识
    public static final String URL_KEY = "url";
    
    /**
     * Values a request may put under RESULT_CACHE_TYPE_KEY. Any other number makes loadCachedData
     * return null and saveCachedData do nothing, so the result is fetched every time and never
     * stored.
     */
    public static final int CACHE_NONE = 0;
    public static final int CACHE_FILE = 1;
    public static final int CACHE_MEMORY = 2;
    public static final int CACHE_DATABASE = 3;
    
    //默认任务请求的结果缓存类型为文件缓存
    public static final int DEFAULT_CACHE_TYPE = CACHE_FILE;
    
    //结果不缓存类型
    public static final int NO_CACHE_TYPE = CACHE_NONE;
    
    //广播接收器
    private TaskReceiver receiver = null;
    
    //任务队列
    LinkedList taskQueue = null;
    
    //线程池
    ExecutorService threadPool = null;
    
    //缓存管理器
    BitmapLoaderHolder cacheManager = null;
    
    //服务状态
    volatile boolean running = false;
    
    //线程循环处理器
    private TaskWorker worker = null;
    
    /**
     * Returning null means the service can only be started, never bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate() {
        super.onCreate();
        running = false;
        
        //初始化任务队列
        taskQueue = new LinkedList();
        
        //初始化线程池，大小取自字符串资源
        String poolSize = getString(R.string.default_coupon_threads_size);
        // Integer.parseInt throws if the resource is not a number, and the pool factory rejects a
        // size of zero or less, so onCreate fails in either case.
        threadPool = Executors.newFixedThreadPool(Integer.parseInt(poolSize));
        
        //初始化缓存管理器
        cacheManager = BitmapLoaderHolder.getInstance();
        
        //初始化广播接收器
        receiver = new TaskReceiver(this);
        
        //初始化工作线程
        worker = new TaskWorker(this);
        // As a daemon, the worker does not keep the process from exiting.
        worker.setDaemon(true);
        
        // running must be true before start(), or the worker's first loop check would end it at
        // once.
        running = true;
        worker.start();
        
        LogUtil.info(LOG_TAG, "ZalnelixCouponService.onCreate() done. PoolSize=" + poolSize);
    }
    
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(STORE_ACTION);
        // From API 33 the receiver is not exported, so only this app's broadcasts reach it. Before
        // that, senders must hold STORE_PERMISSION instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, STORE_PERMISSION, null);
        }

        LogUtil.info(LOG_TAG, "ZalnelixCouponService.onStart() done.");
    }
    
    public void onDestroy() {
        super.onDestroy();
        // The worker sees this on its next pass. shutdown lets tasks already in the pool finish
        // but rejects new ones, and bundles still in taskQueue are dropped.
        running = false;
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }
        unregisterReceiver(receiver);
        
        LogUtil.info(LOG_TAG, "ZalnelixCouponService.onStart() done.");
    }
    
    //增加任务：
    public synchronized void addTask(Bundle param) {
        // A request missing either the reply action or the url is dropped without notice. The
        // method is synchronized on the service, the same lock the worker takes to remove from the
        // queue.
        String activity = param.getString(ACTIVITY_KEY);
        String url = param.getString(URL_KEY);
        if (StringUtils.isValid(activity, true) && StringUtils.isValid(url, true)) {
            taskQueue.add(param);
            LogUtil.info(LOG_TAG, "addTask:" + param);
        }
    }
    
    //加载缓存的数据
    final byte[] loadCachedData(String url, int cacheType) {
        // The cache key is the url's hashCode, so two urls with equal hashes share one entry. A
        // negative hash gives a file name such as "-12.cache".
        int cacheKey = url.hashCode();
        if (cacheType == CACHE_FILE) {
            File cached = new File(getCacheDir(), cacheKey + ".cache");
            if (cached.exists() && cached.canRead()) {
                System.out.println("filecached:" + url);
                FileInputStream fis;
                try {
                    fis = new FileInputStream(cached);
                    // The buffer is sized from the file length, cast to int.
                    byte[] data = new byte[(int) cached.length()];
                    fis.read(data, 0, data.length);
                    return data;
                } catch (Exception e) {
                    LogUtil.error("读取缓存文件出错："
                            + cached.getAbsolutePath() + " exception:" + e.getMessage());
                    // A read error is logged and treated as a miss, so the caller fetches the url
                    // again.
                    return null;
                }
            }
        } else if (cacheType == CACHE_MEMORY) {
            // The memory cache uses the hash as a string, the same key that saveCachedData puts
            // under.
            return (byte[]) cacheManager.get(cacheKey + "");
        } else if (cacheType == CACHE_DATABASE) {
            return cacheManager.getDbCache().load(cacheKey, 0L);
        }
        return null;
    }
    
    //将数据写入缓存
    final void saveCachedData(String url, int cacheType, byte[] data) {
        // This must match the key in loadCachedData, or saved data would never be found again.
        int cacheKey = url.hashCode();
        if (cacheType == CACHE_FILE) {
            // Writing here replaces any earlier file for the same key.
            File f = new File(getCacheDir(), cacheKey + ".cache");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(f);
                fos.write(data);
                fos.flush();
            } catch (Exception e) {
                LogUtil.error("写入缓存文件出错：" + f.getAbsolutePath()
                        + " exception:" + e.getMessage());
            }
        } else if (cacheType == CACHE_MEMORY) {
            cacheManager.put(cacheKey + "", data);
        } else if (cacheType == CACHE_DATABASE) {
            // The entry is stored with the current time in milliseconds.
            cacheManager.getDbCache().save(cacheKey, data, System.currentTimeMillis());
        }
    }
    

    /** Takes the request bundles that the shop screens broadcast to STORE_ACTION. */
    static class TaskReceiver extends android.content.BroadcastReceiver {
        private final ShopZalnelixStoreService service;

        TaskReceiver(ShopZalnelixStoreService service) {
            this.service = service;
        }

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Intents without extras are ignored. Otherwise the extras bundle itself is queued as
            // the request.
            if (intent.getExtras() != null) {
                service.addTask(intent.getExtras());
            }
        }
    }

    /**
     * Hands the queued requests to the pool while the service runs: each result comes from its
     * cache or its address (kept in its cache after) and goes back in a broadcast to the requesting
     * screen's action, with the request's extras and the result bytes (RESULT_KEY; missing on
     * failure).
     */
    static class TaskWorker extends Thread {
        private final ShopZalnelixStoreService service;

        TaskWorker(ShopZalnelixStoreService service) {
            super("ShopZalnelixStoreService");
            this.service = service;
        }

        @Override
        public void run() {
            while (service.running) {
                final Bundle task;
                synchronized (service) {
                    // LinkedList is not thread-safe, so the head is taken under the same lock as
                    // addTask. Dispatch is first in, first out, but pool threads run tasks at
                    // once, so replies may come in any order.
                    task = service.taskQueue.isEmpty() ? null : (Bundle) service.taskQueue.removeFirst();
                }
                if (task == null) {
                    try {
                        // When the queue is empty, the worker polls every 100 ms. An interrupt
                        // ends the thread.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                try {
                service.threadPool.execute(() -> {
                    String url = task.getString(URL_KEY);
                    // A missing cache type means file caching. With CACHE_NONE, the lookup returns
                    // null and the save is skipped, so every request of that kind fetches.
                    int cacheType = task.getInt(RESULT_CACHE_TYPE_KEY, DEFAULT_CACHE_TYPE);
                    byte[] result = service.loadCachedData(url, cacheType);
                    if (result == null) {
                        result = fetch(url);
                        // A failed fetch leaves nothing in the cache, so a later request for the
                        // same url tries again.
                        if (result != null && cacheType != NO_CACHE_TYPE) {
                            service.saveCachedData(url, cacheType, result);
                        }
                    }
                    // The reply action is whatever the request put under ACTIVITY_KEY. setPackage
                    // limits delivery to receivers in this app.
                    Intent reply = new Intent(task.getString(ACTIVITY_KEY));
                    reply.setPackage(service.getPackageName());
                    // All request extras are copied back, so the requester can match the reply by
                    // its url or other keys.
                    reply.putExtras(task);
                    if (result != null) {
                        reply.putExtra(RESULT_KEY, result);
                    }
                    service.sendBroadcast(reply);
                });
                } catch (RejectedExecutionException e) {
                    return;
                }
            }
        }

        /**
         * Reads the response in 4096-byte chunks until read returns zero or less; for example, a
         * 10,000-byte body takes three reads. getInputStream throws on error status codes, and
         * that case, like any other failure, is logged and gives null. The connection is always
         * disconnected.
         */
        private static byte[] fetch(String url) {
            try {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                try (java.io.InputStream in = connection.getInputStream()) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtil.error("下载失败：" + url + " " + e);
                return null;
            }
        }
    }
}
