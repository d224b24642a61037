/*
 * Runs when the device finishes booting and decides whether to start the polling service. Nothing
 * happens while notifications are turned off. Otherwise the stored autostart setting is read and,
 * when a network is available, replaced by the server rule before ServiceManager starts the
 * service.
 */
package com.zalnelix.phone.android.pull.service.yaodian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.util.HashMap;

public class BootBroadcastReceiver extends BroadcastReceiver {

    static final String ACTION = Intent.ACTION_BOOT_COMPLETED;

    private boolean autostart_enabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION)) {
            if(!GlobalUtil.getInstance().isNotificationEnabled(context)){
                //如果通知功能被关闭，不启动Service
                return;
            }

            // 定义一个SharedPrederences对象
            SharedPreferences sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            // Defaults to true when the setting was never stored.
            autostart_enabled = sharedPrefs.getBoolean("SETTINGS_AUTOSTART_ENABLED", true);
            if(NetworkUtils.isNetworkAvailable(context)){ //更新本端手机自动启动相关设置
                HashMap<String, String> rule = QueryUtil.getInstance(context).getRule();
                // A rule value of "1" turns autostart off and any other value turns it on. The
                // result is saved only when the rule contains this key; otherwise the stored value
                // stands.
                if (rule.containsKey("关闭开机自启")) {
                    if(rule.get("关闭开机自启").equals("1")){
                        autostart_enabled = false;
                    }else{
                        autostart_enabled = true;
                    }
                    sharedPrefsEditor.putBoolean("SETTINGS_AUTOSTART_ENABLED", autostart_enabled);
                    sharedPrefsEditor.commit();
                }
            }
            if(autostart_enabled){
                ServiceManager serviceManager = new ServiceManager(context);
                // ServiceManager.startService repeats its own rule and settings checks before it
                // actually starts the service.
                serviceManager.startService();
            }
        }
    }
}
