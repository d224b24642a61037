/*
 * Configures and controls the message polling service on behalf of the host app. The constructor
 * writes the app id, version, server base address, callback screen and service name into the
 * preferences file that the service and the boot receiver also read, and it sets a default icon.
 * startService refreshes the autostart and push switches from server rules on a worker thread,
 * then starts the service only when push and notifications are both enabled. stopService and the
 * setters change that state later.
 */
package com.zalnelix.phone.android.pull.service.yaodian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalnelix.phone.android.pull.common.NotificationSettingsActivity;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.util.HashMap;

public final class ServiceManager {

    // tag used for logging
    private static final String LOGTAG = LogUtil
            .makeLogTag(ServiceManager.class);

    private Context context = null;
    private String appId;
    /**
     * Filled only when the constructing context is an Activity; otherwise it stays null and is
     * written to preferences as null.
     */
    private String callbackActivityPackageName;
    private String callbackActivityClassName;

    private String baseUrl;

    private SharedPreferences sharedPrefs;

    /**
     * @param context
     *            the context; if it is an activity, its package and class
     *            name are stored as the callback activity.
     */
    public ServiceManager(Context context) {
        this.context = context;

        // 获得相关配置参数
        appId = context.getString(GlobalUtil.getInstance().getResid(context, "string", "Pull_app_id"));
        GlobalUtil.getInstance().setAppId(appId);

        if (context instanceof Activity) {
            Log.i(LOGTAG, "Callback Activity...");
            Activity callbackActivity = (Activity) context;
            callbackActivityPackageName = callbackActivity.getPackageName();
            callbackActivityClassName = callbackActivity.getClass().getName();
        }

        baseUrl = context.getString(GlobalUtil.getInstance().getResid(context, "string", "Pull_server_base_url"));
        Log.i(LOGTAG, "baseUrl="+baseUrl);

        sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
        // 保存相关参数
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("APP_ID", appId); //AppID
        editor.putString("VERSION", GlobalUtil.getInstance().getVersion()); //版本号
        editor.putString("BASE_URL", baseUrl); // 基地址
        editor.putString("CALLBACK_ACTIVITY_PACKAGE_NAME", callbackActivityPackageName);
        editor.putString("CALLBACK_ACTIVITY_CLASS_NAME", callbackActivityClassName);
        // This full name, such as <this package>.NotificationService, is used as the service's
        // intent action. startService and stopService build the same name.
        editor.putString("SERVICE_NAME", ServiceManager.class.getPackage().getName() + ".NotificationService");
        editor.commit();

        // set the default notification icon
        setNotificationIcon(GlobalUtil.getInstance().getResid(context, "drawable", "icon"));

    }

    public void startService() {
        // The work runs on a new thread so the rule lookup, made only when a network is available,
        // stays off the caller's thread. The method returns before the service is started.
        new Thread(new Runnable() {
            public void run() {
                // 定义一个SharedPrederences对象
                SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
                // Both switches default to true when never stored.
                boolean autostart_enabled = sharedPrefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true);
                boolean service_enabled = sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
                if(NetworkUtils.isNetworkAvailable(context)){ //更新本端手机服务相关设置
                    HashMap<String, String> rule = QueryUtil.getInstance(context).getRule();
                    // For each rule key, "1" turns the switch off and any other value turns it on,
                    // while a missing key keeps the stored value. Both values are written back
                    // only when online.
                    if (rule.containsKey("关闭开机自启")) {
                        if(rule.get("关闭开机自启").equals("1")){
                            autostart_enabled = false;
                        }else{
                            autostart_enabled = true;
                        }
                    }
                    if (rule.containsKey("关闭推送服务")) {
                        if(rule.get("关闭推送服务").equals("1")){
                            service_enabled = false;
                        }else{
                            service_enabled = true;
                        }
                    }
                    sharedPrefsEditor.putBoolean("SETTINGS_NOTIFICATION_ENABLED", service_enabled);
                    sharedPrefsEditor.putBoolean("SETTINGS_AUTOSTART_ENABLED", autostart_enabled);
                    sharedPrefsEditor.commit();

                }
                // Autostart is saved here for the boot receiver but does not stop this call from
                // starting the service. Only the push switch and the notification check decide
                // that.
                if (service_enabled && GlobalUtil.getInstance().isNotificationEnabled(context)) {    // 推送服务或通知功能被关闭时，不启动轮询服务
                    Log.i(LOGTAG, "ServiceManager: startService");
                    // setPackage limits the action intent to this app, so only its own
                    // NotificationService receives it.
                    context.startService(new Intent(ServiceManager.class.getPackage().getName() + ".NotificationService").setPackage(context.getPackageName()));
                }


            }
        }).start();
    }

    public void stopService() {
        // Uses the same action and package as startService, so it stops the service started there.
        context.stopService(new Intent(ServiceManager.class.getPackage()
                .getName()
                + ".NotificationService").setPackage(context.getPackageName()));
    }

    public void setNotificationIcon(int iconId) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Stores a resource id, not an image. The constructor sets it to the drawable named icon.
        editor.putInt("NOTIFICATION_ICON", iconId);
        editor.commit();
    }

    /** The screen a message without its own address opens (class name). */
    public void setCallBackClass(String className) {
        // Overwrites the value the constructor saved when it was built from an Activity context.
        sharedPrefs.edit().putString("CALLBACK_ACTIVITY_CLASS_NAME", className).commit();
    }

    /** The package of that screen. */
    public void setCallBackPackage(String packageName) {
        sharedPrefs.edit().putString("CALLBACK_ACTIVITY_PACKAGE_NAME", packageName).commit();
    }

    /** Message addresses with this prefix are the app's own: they open the callback screen, which routes them. */
    public void setUrlPrefix(String prefix) {
        sharedPrefs.edit().putString("URL_PREFIX", prefix).commit();
    }

    /**
     * @param ctx
     *            The context where you want to create the activity
     */
    public static void viewNotificationSettings(Context ctx) {
        // Starts the settings screen with an explicit intent. ctx should be an Activity, because
        // starting an activity from another context without FLAG_ACTIVITY_NEW_TASK is refused on
        // most platform versions.
        Intent i = new Intent().setClass(ctx, NotificationSettingsActivity.class);
        ctx.startActivity(i);
    }

}
