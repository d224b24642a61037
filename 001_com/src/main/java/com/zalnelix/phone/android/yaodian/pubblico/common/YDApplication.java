/*
 * Application subclass that sets up the app's services once per process and reacts to push and IM
 * events through the foreground activity. onCreate stores itself and its context in static fields,
 * then initializes sharing, push through Umeng and several device-vendor channels, WeChat
 * registration, logging, the map SDK, deep-link broadcasts, the image loader, crash reporting, and
 * the Rong IM client with its custom message types. Last, it installs an IM connection listener.
 * When IM reports that the account signed in on another device, the listener posts to kickHandler.
 * kickHandler resets the current screen and shows a dialog offering to log in again. The push and
 * kick paths both act on the public static currentActivity, which this class only reads.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.chat.provider.LKChatCommentMessageProvider;
import com.zalnelix.phone.android.yaodian.chat.provider.LKChatGoodsMessageProvider;
import com.zalnelix.phone.android.yaodian.chat.provider.LKChatTipsMessageProvider;
import com.zalnelix.phone.android.yaodian.chat.provider.LKSystemNotificationMessageProvider;
import com.zalnelix.phone.android.yaodian.me.fragment.MeFragment;
import com.zalnelix.phone.android.yaodian.message.activity.MessageActivity;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatCommentMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatGoodsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatTipsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKEndChatMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.receiver.DeepLinkReceiver;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NoopLogger;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmCouponOrderActivity;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmOrderActivity;
import com.zalnelix.phone.android.yaodian.store.fragment.AutoFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.IndexFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.ShoppingCartFragment;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class YDApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    public static YDApplication instance;

    /**
     * Static application context, so initImageLoader, kickHandler and other helpers can use it
     * without a reference to this object.
     */
    public static Context appContext;
    /**
     * Push device token; it stays empty until push registration succeeds.
     */
    public static String deviceToken = "";

    public static Activity lastActivity;
    /**
     * Foreground activity as read by the push handler, kickHandler and refreshCurrentPage. It must
     * hold a live activity when a kick arrives, because that path calls methods on it directly.
     */
    public static Activity currentActivity;
    private IWXAPI wxApi;

    public static YDApplication getInstance() {
        return instance;
    }

    /**
     * Sharing keys are set in the constructor, before onCreate, so they are in place before
     * UMShareAPI.get runs.
     */
    public YDApplication() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;

        UMShareAPI.get(this);

        initPush();
        // 注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registers the app with WeChat again whenever WeChat broadcasts its refresh action.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // From here on, LogUtils calls in this class and elsewhere go through NoopLogger.
        LogUtils.customLogger = new NoopLogger();
        SDKInitializer.initialize(getApplicationContext());
        // Deep-link results arrive as in-process local broadcasts and are handled by
        // DeepLinkReceiver.
        IntentFilter intent = new IntentFilter("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(new DeepLinkReceiver(), intent);

        // Must come after appContext is assigned, because initImageLoader builds its configuration
        // from it.
        initImageLoader();
        //此处填入AppID，即Bugtags分配的App Key
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
        // 判断是否是融云进程，然后再初始化
        if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))
                || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
            // IM starts only in the main process (whose name equals the package name) or in the
            // io.rong.push process. A null from getProcessName fails both checks and skips init.
            try {
                RongIM.init(this);
                LogUtils.e("im============融云初始化成功====");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike RongIM.init above, this runs in every process.
        RongMessageManager.init(this);
        //注册自定义消息
        try {
            // All message types and display providers share one try, so the first failure skips
            // every registration after it.
            RongIM.registerMessageType(LKChatTipsMessage.class);
            RongIM.registerMessageType(LKSystemNotificationMessage.class);
            RongIM.registerMessageType(LKChatCommentMessage.class);
            RongIM.registerMessageType(LKEndChatMessage.class);
            RongIM.registerMessageType(LKChatGoodsMessage.class);
            RongIM.registerMessageTemplate(new LKChatTipsMessageProvider());
            RongIM.registerMessageTemplate(new LKSystemNotificationMessageProvider());
            RongIM.registerMessageTemplate(new LKChatCommentMessageProvider());
            RongIM.registerMessageTemplate(LKChatGoodsMessageProvider.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after IM init so the client can exist when the listener is attached.
        listenConnectionStatus();
        // Turns off the analytics SDK's automatic activity-duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    private void initImageLoader() {
        // The image loader's disk cache lives in StorageUtils' voice cache directory, with
        // diskCacheSize set to 300 * 1024 * 1024 = 314,572,800 bytes.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
                .diskCache(new UnlimitedDiskCache(new File(StorageUtils.getVoiceCacheDir())))
                .diskCacheSize(300 * 1024 * 1024).build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 推送初始化
     */
    private void initPush() {
        // Core SDK init comes first; the vendor channels and PushAgent are registered after it.
        UMConfigure.init(this,1,"YOUR_UMENG_PUSH_SECRET");
        //华为设备接入
        HuaWeiRegister.register(this);
        // 小米设备接入
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // OPPO设备接入
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // VIVO设备接入
        VivoRegister.register(this);
        // 魅族设备接入
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        // Registration is asynchronous. The token is stored in the success callback, and on
        // failure deviceToken keeps its empty initial value.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e("umengpush", "注册成功：deviceToken：-------->  " + deviceToken);
                // Qualified by class name because the callback parameter of the same name hides
                // the static field.
                YDApplication.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("umengpush", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });

        //自定义消息
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            //消息到达回调
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Each arriving message refreshes MainActivity's current fragment or reloads
                // MessageActivity, whichever is in front, before the default notification is
                // built. A null currentActivity fails both instanceof tests, so nothing is
                // refreshed.
                if (currentActivity instanceof MainActivity) {
                    ((MainActivity) currentActivity).refreshCurrentFragment();
                } else if (currentActivity instanceof MessageActivity) {
                    ((MessageActivity) currentActivity).loadMessages();
                }
                return super.getNotification(context, uMessage);
            }
        });

        //点击通知栏、消息列表回调
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    // The message's custom field is opened as a URI with ACTION_VIEW. NEW_TASK is
                    // required because startActivity is called on the application, not on an
                    // activity. A bad URI or a missing handler is caught and only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(msg.custom));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created on the main thread where the application is built, so handleMessage runs on the main
     * looper, where the dialog can be created. The message's what value is never checked.
     */
    Handler kickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the kick notice when ActivityStack reports that the app's process is not
            // running.
            boolean processRunning = ActivityStack.isProcessRunning(appContext, "com.zalnelix.phone.android.yaodian");
            if (!processRunning) {
                LogUtils.e("掌药都关掉了，怎么弹出对话框");
                return;
            }
            try {
                refreshCurrentPage();
                ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                confirmDialog.setMessage("您的账号于" + DateUtils2.currentTime() + "分在另一台设备登录，如非本人操作，则" +
                        "密码可能已泄露，请及时修改密码？");
                confirmDialog.setCancelText("我知道了");
                confirmDialog.setConfirmText("重新登录");
                confirmDialog.show();
                // Confirm dismisses the dialog, drops currentActivity from ActivityStack and
                // starts the login flow with empty callbacks. It finishes the activity only when
                // it is one of the two order-confirmation screens.
                confirmDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityStack.getInstance().removeActivity(currentActivity);
                        LoginMgr.getInstance().initAuth(currentActivity, new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginSuccess() {

                            }

                            @Override
                            public void onLoginCancel() {

                            }
                        });
                        if (currentActivity instanceof ConfirmOrderActivity) {
                            currentActivity.finish();
                        } else if (currentActivity instanceof ConfirmCouponOrderActivity) {
                            currentActivity.finish();
                        }
                    }
                });
                confirmDialog.setCancelable(false);
            } catch (Exception e) {
                // Any exception while resetting the page or building the dialog is printed, and
                // the notice is lost.
                e.printStackTrace();
            }
        }
    };

    /**
     * Gets the current process name by matching this pid against ActivityManager's running-process
     * list. Returns null when no entry matches or the lookup throws.
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
                if (appProcess.pid == pid)
                    return appProcess.processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops currentActivity from ActivityStack. Outside MainActivity, it opens MainActivity.
     * Inside MainActivity, it hides cartCountView, refreshes the current fragment, and reloads
     * IndexFragment, ShoppingCartFragment or MeFragment only if that fragment is resumed. If the
     * current fragment is AutoFragment, it switches to tab 0.
     */
    private void refreshCurrentPage() {
        ActivityStack.getInstance().removeActivity(currentActivity);
        if (!(currentActivity instanceof MainActivity)) {
            currentActivity.startActivity(new Intent(currentActivity, MainActivity.class));
        } else {
            ((MainActivity) currentActivity).cartCountView.setVisibility(View.GONE);
            ((MainActivity) currentActivity).refreshCurrentFragment();
            if (((MainActivity) currentActivity).currentFragment instanceof IndexFragment && ((MainActivity) currentActivity).currentFragment.isResumed()) {
                ((IndexFragment) ((MainActivity) currentActivity).currentFragment).refreshData();
            }
            if ((((MainActivity) currentActivity).currentFragment) instanceof AutoFragment) {
                ((MainActivity) currentActivity).selectTab(0);
            }
            if (((MainActivity) currentActivity).currentFragment instanceof ShoppingCartFragment && ((MainActivity) currentActivity).currentFragment.isResumed()) {
                ((ShoppingCartFragment) ((MainActivity) currentActivity).currentFragment).refreshData();
            }
            if (((MainActivity) currentActivity).currentFragment instanceof MeFragment && ((MainActivity) currentActivity).currentFragment.isResumed()) {
                ((MeFragment) ((MainActivity) currentActivity).currentFragment).loadData();
            }
        }
    }

    /**
     * addActivity appends here and allows duplicates.
     */
    private List<Activity> activityStack = new LinkedList<Activity>();

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 融云监听被踢
     */
    private void listenConnectionStatus() {
        // Installs nothing when RongIM has no instance or client at this point.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient();
            RongIMClientWrapper.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled; every other status is
                    // ignored. The log line calls currentActivity.getClass(), so currentActivity
                    // must be set when a kick arrives.
                    switch (connectionStatus) {

                        case KICKED_OFFLINE_BY_OTHER_CLIENT:
                            LogUtils.e("您的账号出现异常，请联系管理员！" + currentActivity.getClass().getSimpleName());
                            // Hands the work to kickHandler so the dialog is built on the main
                            // thread rather than in this callback.
                            kickHandler.sendEmptyMessage(1001);
                            break;
                    }
                }
            });
        }
    }

}
