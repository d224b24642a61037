/*
 * Collects usage statistics as JSON payloads: custom events, activity views with open and close
 * times, and app open records. Building and sending run on one background HandlerThread started by
 * the static initializer, so tasks run one at a time in post order. recordClose reads the activity
 * and open time that the last recordOpen stored, so the two must be paired as resume and pause.
 * Every payload ends in dispatch.
 */
package cn.teltanex.bisdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import cn.teltanex.bisdk.model.ApiResponse;
import cn.teltanex.bisdk.model.LocationInfo;
import cn.teltanex.bisdk.task.PayloadTask;
import cn.teltanex.bisdk.util.CacheConfig;
import cn.teltanex.bisdk.util.DeviceUtils;
import cn.teltanex.bisdk.util.HttpRequester;
import cn.teltanex.bisdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatsManager {

    /**
     * Looper handler of the background thread, set by the constructor, which only the static
     * initializer calls.
     */
    private static Handler handler;

    /**
     * Filled on the first open record and reused afterwards.
     */
    private static LocationInfo location;

    /**
     * Together with wifiOnly, decides in dispatch whether a payload is posted over HTTP at once or
     * queued.
     */
    private static int mode;
    private static boolean wifiOnly;

    static {
        // 创建实例以启动后台线程并初始化 handler
        new StatsManager();
    }

    private static Map<String, String> metaData = new HashMap<String, String>();
    /**
     * Name and start time of the activity last resumed; recordClose copies them before posting its
     * task.
     */
    private static String activity = null;
    private static String openTime = null;
    private static String closeTime = null;
    /**
     * Milliseconds at the last recordOpen, compared with pauseTime to drop a close record.
     */
    private static long resumeTime = 0;
    private static long pauseTime = 0;
    /**
     * Sent in view and open records; events carry the uid passed to recordEventForUser instead.
     */
    private static String uid = "";
    /**
     * Set on the background thread when, 200 ms after a pause, another package is on top; cleared
     * by the next recordOpen.
     */
    private static boolean otherAppForeground = false;

    private StatsManager() {
        HandlerThread thread = new HandlerThread("LBManager");
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    public static void recordEvent(Context context, String eventName, String eventDetail) {
        recordEventForUser(context, eventName, eventDetail, null);
    }

    /**
     * Builds {"biEvents":[one event]} on the background thread. The uid parameter shadows the
     * static uid. Any exception is caught and logged, and the event is not sent.
     */
    public static void recordEventForUser(final Context context, final String eventName, final String eventDetail, final String uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("eventTime", DeviceUtils.getCurrentTime());
                    data.put("appVersion", DeviceUtils.getVersionName(context));
                    data.put("channel", DeviceUtils.getChannel(context));
                    data.put("uid", DeviceUtils.nullToEmpty(uid));
                    data.put("eventName", eventName);
                    data.put("eventDetail", eventDetail);

                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    list.add(data);

                    Map<String, Object> result = new HashMap<String, Object>();
                    result.put("biEvents", list);
                    JSONObject json = new JSONObject(result);

                    Logger.error(json.toString());

                    dispatch(context, json);
                } catch (Exception e) {
                    Logger.error("点击事件失败", e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. An open record is uploaded only if the previous pause found
     * another package on top, so returning from another app counts as an open and switching
     * between this app's activities does not.
     */
    public static void recordOpen(final Context context) {
        try {
            activity = DeviceUtils.getActivityName(context);
            openTime = DeviceUtils.getCurrentTime();
            resumeTime = Long.valueOf(System.currentTimeMillis());

            if (otherAppForeground) {
                otherAppForeground = false;
                uploadOpenRecords(context);
            }
        } catch (Exception e) {
            Logger.error("打开activity记录失败", e);
        }
    }

    private static void uploadOpenRecords(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = buildOpenPayload(context);
                    dispatch(context, json);
                } catch (Exception e) {
                    Logger.error("上传打开记录失败", e);
                }
            }
        });
    }

    /**
     * Copies activity and openTime now, because the next recordOpen may overwrite them before the
     * posted task runs.
     */
    public static void recordClose(final Context context) {
        final String closedActivity = activity;
        final String closedOpenTime = openTime;
        // Runs 200 ms after the pause. The view task below has no delay, so it runs first on the
        // same looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String topActivity = DeviceUtils.getTopPackageName(context);
                    if (!context.getPackageName().equals(topActivity)) {
                        otherAppForeground = true;
                    }
                } catch (Exception e) {
                    Logger.error("", e);
                }
            }
        }, (long)200);


        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 异步过来，为避免统计时间差异，再次记录时间
                    pauseTime = Long.valueOf(System.currentTimeMillis());

                    // pauseTime is read here on the background thread, so the record is skipped
                    // only when resumeTime holds a later clock reading.
                    if(pauseTime < resumeTime) {
                        // 恢复时间晚于本次暂停时间，不记录
                        return;
                    }

                    closeTime = DeviceUtils.getCurrentTime();

                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("openTime", closedOpenTime);
                    data.put("closeTime", closeTime);
                    data.put("appVersion", DeviceUtils.getVersionName(context));
                    data.put("channel", DeviceUtils.getChannel(context));
                    data.put("uid", DeviceUtils.nullToEmpty(uid));
                    data.put("activity", closedActivity);

                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    list.add(data);

                    Map<String, Object> result = new HashMap<String, Object>();
                    result.put("biViews", list);
                    JSONObject json = new JSONObject(result);

                    Logger.error(json.toString());

                    dispatch(context, json);
                } catch (Exception e) {
                    Logger.error("", e);
                }
            }
        });
    }

    /**
     * Called on the handler thread from uploadOpenRecords. Any exception propagates to that
     * runnable's catch, which logs it.
     */
    private static JSONObject buildOpenPayload(final Context context) {
        if (location == null) {
            location = DeviceUtils.getLocation(context, true);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("appVersion", DeviceUtils.getVersionName(context));
        map.put("channel", DeviceUtils.getChannel(context));
        map.put("uid", DeviceUtils.nullToEmpty(uid));
        map.put("openTime", DeviceUtils.getCurrentTime());
        map.put("", DeviceUtils.getLocalIp());
        map.put("network", DeviceUtils.getNetworkType2(context));
        map.put("lat", location.latitude);
        map.put("lng", location.longitude);
        map.put("country", "");
        map.put("province", "");
        map.put("city", "");

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(map);

        Map<String, Object> result = new HashMap<String, Object>();
        result.put("biOpenRecords", list);
        return new JSONObject(result);
    }

    /**
     * Example: with mode 3, wifiOnly false and a network available, the JSON is posted over HTTP,
     * and a null response queues it as a PayloadTask instead. With any other mode, or wifiOnly
     * true and no Wi-Fi, it is queued without a request.
     */
    private static void dispatch(Context context, JSONObject json) {
        if (mode == 3 &&
                (wifiOnly && DeviceUtils.isWifiConnected(context) ||
                        (!wifiOnly && DeviceUtils.isNetworkAvailable(context)))) {
            ApiResponse response = sendRecords(context, json.toString());
            if (response == null) {
                submitPayload(json, context);
            }
        } else {
            submitPayload(json, context);
        }
    }

    /**
     * The URL path carries the app key and device uuid, and the JSON string is passed to
     * HttpRequester.post.
     */
    private static ApiResponse sendRecords(final Context context, String data) {
        String url = "http://stats.example/1/upload/" + DeviceUtils.getAppKey(context) + "/" + DeviceUtils.getOrCreateDeviceUuid(context);
        return HttpRequester.post(url, data);
    }

    /**
     * Posts while holding CacheConfig.lock. When called from a handler task, the PayloadTask runs
     * only after that task returns, since both share one thread.
     */
    public static void submitPayload(JSONObject json, Context context) {
        if (handler != null) {
            synchronized (CacheConfig.lock) {
                handler.post(new PayloadTask(context, json));
            }
        }else{
            Logger.error("handler--null");
        }
    }

}
