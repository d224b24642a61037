/*
 * Builds the settings screen, where each row gets a click handler that opens another screen, a
 * confirmation dialog or a background task. onCreate sets the layout and calls initView, which
 * wires every row in turn and starts a CacheSizeTask that measures the cache directories off the
 * UI thread and shows the total. Confirming the clear-cache dialog runs ClearCacheTask, which
 * empties the caches and resets the shown size. Confirming logout ends the session and returns
 * RESULT_OK to the caller. Both dialogs are built on the first click and reused afterwards.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.AppUpdateManager;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity {

    /**
     * Created lazily on the first click and kept, so later clicks show the same instance with its
     * listener already set.
     */
    private ConfirmDialog logoutDialog;
    private ConfirmDialog clearCacheDialog;
    /**
     * Set in initClearCache and later written by both AsyncTasks in onPostExecute, which runs on
     * the UI thread.
     */
    private TextView cacheSizeView;

    private void initView() {
        initCheckUpdate();
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSettingExitApp");
                if (logoutDialog == null) {
                    logoutDialog = new ConfirmDialog(activity);
                    logoutDialog.setMessageText((CharSequence) "退出后您将不能查看您的个人数据，确定退出？");
                    logoutDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The session ends before RESULT_OK is set, so the caller sees the
                            // user logged out on return; the dialog is dismissed before finish so
                            // it does not outlive the activity window.
                            UserSession.logout(activity);
                            setResult(Activity.RESULT_OK);
                            logoutDialog.dismiss();
                            finish();
                        }
                    });
                }
                logoutDialog.show();
            }
        });
        initResetPassword();
        initMessageReminder();
        initBlackList();
        initUserGuide();
        initRate();
        initAboutUs();
        initClearCache();
        initVersion();
        findViewById(R.id.rl_change_phone_number).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                navigateTo(ChangePhoneNumberActivity.class);
            }
        });
        initDeleteAccount();
    }

    /**
     * 检查更新
     */
    private void initCheckUpdate() {
        RelativeLayout rl_checkUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        TextView tv_newVersion = (TextView) findViewById(R.id.tv_newversion);
        // The new-version label is shown only when the stored flag is "1" or "3"; any other value
        // leaves the label as the layout defines it.
        switch (PrefsUtils.getString2("update_isshowtips")) {
        case "1":
            tv_newVersion.setText("");
            tv_newVersion.setVisibility(View.VISIBLE);
            break;
        case "3":
            tv_newVersion.setText("");
            tv_newVersion.setVisibility(View.VISIBLE);
            break;
        }
        rl_checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the update check is never started.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show("当前无网络连接，暂无法使用此功能");
                    return;
                }
                // The activity is set on the shared manager before checkUpdate, so the check runs
                // against this screen.
                AppUpdateManager.getInstance(activity, false).setActivity(activity);
                AppUpdateManager.getInstance(activity, false).checkUpdate(false, true);
            }
        });
    }

    /**
     * 清除缓存
     */
    private void initClearCache() {
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        View clearCacheLayout = findViewById(R.id.rl_clearCache);
        // Forced visible, so the row shows whatever the layout sets.
        clearCacheLayout.setVisibility(View.VISIBLE);
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearCacheDialog == null) {
                    clearCacheDialog = new ConfirmDialog(activity);
                    clearCacheDialog.setMessageText((CharSequence) "");
                    clearCacheDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only "all" is passed from here, so confirming clears every cache
                            // rather than just the expired ones.
                            new ClearCacheTask()
                                            .execute("all");
                            clearCacheDialog.dismiss();
                        }
                    });
                }
                clearCacheDialog.show();
            }
        });
        // Runs once at setup, so the cache size appears when the screen opens.
        new CacheSizeTask().execute();
    }

    private void initDeleteAccount() {
        findViewById(R.id.rl_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(DeleteAccountActivity.class);
            }
        });
    }

    /**
     * Computes two totals in the background and returns them as formatted strings: index 0 holds
     * the sizes FileUtils.pathSizeBefore reports for a cutoff seven days back, and index 1 holds
     * the full sizes.
     */
    class CacheSizeTask extends AsyncTask<String, Integer, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(String... params) {
            // 获取之前7天的缓存
            long dataSize = FileUtils.pathSizeBefore(StorageUtils.getDataCacheDir(), System.currentTimeMillis()
                            - 604800000L);
            // Each of the five directories gets its own cutoff of the current time minus 604800000
            // ms, which is 7 × 24 × 3600 × 1000, or seven days.
            dataSize += FileUtils.pathSizeBefore(StorageUtils.getTempCacheDir(), System.currentTimeMillis()
                            - 604800000L);
            dataSize += FileUtils.pathSizeBefore(StorageUtils.getVideoCacheDir(), System.currentTimeMillis()
                            - 604800000L);
            dataSize += FileUtils.pathSizeBefore(StorageUtils.getVoiceCacheDir(), System.currentTimeMillis()
                            - 604800000L);
            dataSize += FileUtils.pathSizeBefore(StorageUtils.getFileCacheDir(), System.currentTimeMillis()
                            - 604800000L);
            // The image cache has no date cutoff and is counted whole, and only when the message
            // store reports expired messages.
            if (MessageDb.getInstance().hasExpiredMessages()) {// 判断是否有7天前的消息
                LogUtils.w("" + FileUtils.pathSize(StorageUtils.getImageCacheDir()));
                dataSize += FileUtils.pathSize(StorageUtils.getImageCacheDir());
            }
            // The full total adds the same five directories with no cutoff, and the image cache
            // joins only when any messages exist. For example, 3 MB in the data cache plus 2 MB of
            // images with messages present gives 5 MB before formatting.
            long dataAllSize = FileUtils.pathSize(StorageUtils.getDataCacheDir())
                            + FileUtils.pathSize(StorageUtils.getTempCacheDir())
                            + FileUtils.pathSize(StorageUtils.getVideoCacheDir())
                            + FileUtils.pathSize(StorageUtils.getVoiceCacheDir())
                            + FileUtils.pathSize(StorageUtils.getFileCacheDir());
            if (MessageDb.getInstance().hasMessages()) {// 判断是否有消息
                LogUtils.w("dbsize" + FileUtils.pathSize(StorageUtils.getImageCacheDir()));
               dataAllSize += FileUtils.pathSize(StorageUtils.getImageCacheDir());
            }
            LogUtils.w("seven "+dataSize+"all"+dataAllSize);
            return new String[] {FileUtils.formatSize(dataSize),
                            FileUtils.formatSize(dataAllSize)};
        }

        @Override
        protected void onPostExecute(String[] values) {
            super.onPostExecute(values);
            // Only the full total at index 1 is shown; the seven-day figure at index 0 is computed
            // but not displayed.
            cacheSizeView.setText(values[1]);
        }
    }

    /**
     * 清空缓存
     */
    class ClearCacheTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown on the UI thread before the work starts and is dismissed
            // in onPostExecute.
            ProgressDialogUtils.showLoading(activity);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Expects at least one argument. "seven" clears the expired caches, "all" clears
            // everything, and any other value clears nothing yet still returns true.
            String type = params[0];
            if (type.equals("seven")) {
                StorageUtils.clearExpiredCaches();
            } else if (type.equals("all")) {
                StorageUtils.clearAllCaches();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs the same way whatever doInBackground did, so the size text is reset and the
            // success toast appears even when the type matched nothing.
            ProgressDialogUtils.dismissLoading();
            cacheSizeView.setText("");
            ToastUtils.show("缓存清除成功");
        }
    }

    /**
     * 消息提醒设置
     */
    private void initMessageReminder() {
        findViewById(R.id.rl_message_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, MessageReminderSettingActivity.class));
            }
        });
    }

    /**
     * 给我们评分
     */
    private void initRate() {
        RelativeLayout rl_rank = (RelativeLayout) findViewById(R.id.rl_rank);
        rl_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSettingRateApp");
                try {
                    // If no installed app handles the market URI, startActivity throws and the
                    // catch shows a hint instead of crashing. FLAG_ACTIVITY_NEW_TASK opens the
                    // store as a separate task.
                    Uri uri = Uri.parse("market://details?id=com.zalnelix.phone.android.yaodian");
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("请先安装应用市场");
                }
            }
        });
    }

    /**
     * 重设密码
     */
    private void initResetPassword() {
        View resetPasswordLayout = findViewById(R.id.rl_reset_password);
        // Forced visible, so the row shows whatever the layout sets.
        resetPasswordLayout.setVisibility(View.VISIBLE);
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSettingChangePassword");
                Intent intent = new Intent(SettingsActivity.this, SetPasswordActivity.class);
                // The stored phone is passed under the same "cellphone" key that
                // SetPasswordActivity reads in onCreate to pre-fill its phone field.
                intent.putExtra("cellphone", PrefsUtils.getString2("pref_user_phone"));
                startActivity(intent);
            }
        });
    }

    /**
     * 新手指导
     */
    private void initUserGuide() {
        View userGuideLayout = findViewById(R.id.rl_user_guide);
        userGuideLayout.setVisibility(View.VISIBLE);
        userGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSettingNewFishTutorial");
                // Opens the guide page in the in-app web view without the share option.
                ActivityLauncher.openWebNoShare(activity, "",
                                "http://app.example/ydzx/business/activities/djq/novice_guide.html");
            }
        });
    }

    /**
     * 当前版本号
     */
    private void initVersion() {
        // Kept only if the package lookup throws; otherwise it is replaced by the installed
        // versionName.
        String version = "1.0.0";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本号：" + version);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        showTitle("");
        showBackButton();

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session opened in onResume under the same page key.
        AnalyticsTracker.endPageTracking(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page session that onPause ends.
        AnalyticsTracker.startPageTracking(this, "");
    }

    /**
     * 关于我们
     */
    private void initAboutUs() {
        RelativeLayout rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(AboutUsActivity.class);
            }
        });
    }

    private void initBlackList() {
        View blackListLayout = findViewById(R.id.rl_black_list);
        // Forced visible, so the row shows whatever the layout sets.
        blackListLayout.setVisibility(View.VISIBLE);
        blackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickSettingBlackList");
                Intent intent = new Intent(SettingsActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });
    }
}
