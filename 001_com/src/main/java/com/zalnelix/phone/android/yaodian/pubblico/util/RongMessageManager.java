/*
 * Keeps the app's link to the RongIM chat SDK: it connects and logs out, listens for incoming
 * messages and reacts to each one with local chat state, tip messages and a report to the server.
 * onReceived is the entry point for received messages. It refreshes the sender's cached profile,
 * rewrites per-conversation flags in PrefsUtils under keys built from the target id, inserts the
 * opening tips once per conversation and sends a message-detail request. The static helpers let
 * any caller show the same alert: pushMessage throttles sound and vibration through shouldNotify,
 * and only when the app is not in the foreground does it post a notification whose tap intents
 * come from buildNotificationIntents. init must run before getInstance returns anything but null.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.chat.extension.BasicExtensionModule;
import com.zalnelix.phone.android.yaodian.chat.extension.ConsultExtensionModule;
import com.zalnelix.phone.android.yaodian.chat.extension.SimpleExtensionModule;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationCommonActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationPeerActivity;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatCommentMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatTipsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKEndChatMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with RongIM as the single receive listener when the singleton is built, so every
 * incoming message passes through onReceived.
 */
public class RongMessageManager implements RongIMClient.OnReceiveMessageListener {

    /**
     * Set once by init and never cleared, so later init calls with another Context are ignored.
     */
    private static RongMessageManager instance;
    /**
     * Context given to init, used by connect to compare the running process name with the package
     * name.
     */
    private Context context;

    /**
     * Building an instance registers it as RongIM's receive listener at once, so a second instance
     * built directly would replace the first as listener.
     */
    public RongMessageManager(Context context) {
        this.context = context;
        setUp();
    }


	/**初始化*/
    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from building two
        // listeners.
        if (instance == null) {
            synchronized (RongMessageManager.class) {
                if (instance == null) {
                    instance = new RongMessageManager(context);
                }
            }
        }
    }

    /**获取单例*/
    public static RongMessageManager getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    private void setUp() {
        registerReceiveListener();
    }

    private static String logTag = "";

  	/** 注册监听*/
    private void registerReceiveListener() {
        RongIM.setOnReceiveMessageListener(this);//会话模块接收消息的监听
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // Logs the conversation type and target id of each received message.
        LogUtils.e(logTag + "getConversationType==" + message.getConversationType() + "getTargetId==" + message.getTargetId());
        // Order matters here: the chat flags for this target are rewritten first, then the tips
        // are inserted, then the detail report is sent to the server.
        updateChatPreferences(message);
        insertTopTips(message.getTargetId());
        // Passes the target id, the stored Rong user id twice, the content's toString text, the
        // literal "1" and the message id as the six URL parameters.
        sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"),
                PrefsUtils.getString2("pref_user_rong_userid"), message.getContent().toString(), "1",
                "" + message.getMessageId());
        return false;
    }


    private static long minNotifyInterval = 2000;//最小推送间隔：2s
    /**
     * Time in milliseconds of the last alert that shouldNotify allowed; it starts at 0, so the
     * first call always passes.
     */
    private static long lastNotifyTime;

    /**判断是否推送消息*/
    public  static void pushMessage(Context context, Message message) {
        LogUtils.e("im=======pushMessage===context==" + context);
        // Sound and vibration run before the foreground check, so they happen even while the app
        // is open; only the notification is kept for the background case.
        notifyNewMessage(context, message);
        if (isAppForeground(context)) {
            return;
        }
        // Only text messages show their own text; image and voice messages get fixed labels, and
        // every other content type gets a generic "unknown type" label.
        MessageContent messageContent = message.getContent();
        String msg = "";
        if (messageContent instanceof TextMessage) {
            msg = ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof ImageMessage) {
            msg = "您收到一条图片消息";
        } else if (messageContent instanceof VoiceMessage) {
            msg = "您收到一条语音消息";
        } else {
            msg = "您收到一条未知类型消息";
        }
        showNotification(context, "", msg, message);
    }


    /**
     * 提示音 和 震动
     */
    public static void notifyNewMessage(Context context, Message message) {
        LogUtils.w("");
        // The throttle is checked before the user settings, so a call where both sound and
        // vibration are off still uses up the 2-second window.
        if (!shouldNotify()) {
            return;
        }
        // Any stored value other than "0", including an unset key, counts as vibration enabled.
        if (!"0".equals(PrefsUtils.getString2("message_vibrate"))) {// 震动
            vibrate2(context);
        }
        // Sound follows the same rule as vibration: only the value "0" turns it off.
        if (!"0".equals(PrefsUtils.getString2("message_sound"))) {// 声音
            LogUtils.w("");
            // Any failure while setting up or starting the player is caught and printed here, so a
            // missing ringtone never stops message handling.
            try {
                LogUtils.w("");
                playNotificationSound(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用第三方推送接收到消息时的通知栏展示
     */
    public static void showPushNotification(Context context, String title, String body,
                                            PushNotificationMessage message) {
        // Builds the same notification as showNotification, but reads the target id from a
        // third-party push payload instead of an IM message.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not make a duplicate, so calling
        // this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0起通知须有渠道，否则不显示
            notificationManager.createNotificationChannel(new NotificationChannel("chat_messages", "新消息", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "chat_messages");
        builder.setTicker("你收到一条新消息");
        builder.setSmallIcon(R.drawable.small_notify_icon);
        builder.setContentTitle(title);
        builder.setContentText(body);
        Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon);
        builder.setLargeIcon(bitmapIcon);//修改通知中的头像
        // getActivities launches the intents as one back stack, so closing the conversation screen
        // returns to the splash screen under it; FLAG_CANCEL_CURRENT replaces an earlier pending
        // intent along with its extras.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, -1,
                buildNotificationIntents(context, message.getTargetId()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // A fixed notification id means each new message replaces the previous notification rather
        // than stacking up.
        notificationManager.notify(-1, builder.build());
    }

    /**
     * 手机收到消息时的震动提醒
     */
    private static void vibrate2(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{}, -1);
    }

    /**
     * Plays the device's default notification tone once, and only when the ringer mode is normal
     * and the notification stream volume is above zero; errors are thrown to notifyNewMessage.
     */
    private static void playNotificationSound(Context context) throws Exception, IOException {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A new MediaPlayer is made on every call, and prepare() loads the tone synchronously on
        // the calling thread before start().
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context, uri);
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        // Silent or vibrate ringer mode, or a muted notification stream, skips playback with the
        // data source already set.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        }
    }

    /**
     * 手机收到消息时的通知栏展示
     */
    public static void showNotification(Context context, String title, String body, Message message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0起通知须有渠道，否则不显示
            notificationManager.createNotificationChannel(new NotificationChannel("chat_messages", "新消息", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chat_messages");
        builder.setTicker("你收到一条新消息");
        builder.setSmallIcon(R.drawable.small_notify_icon);
        builder.setContentTitle(title);
        builder.setContentText(body);
        Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        builder.setLargeIcon(bitmapIcon);//修改通知中的头像
        PendingIntent pendingIntent = PendingIntent.getActivities(context, -1, buildNotificationIntents(context, message.getTargetId()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(-1, builder.build());
    }


    /**
     * Passes at most once per minNotifyInterval. With lastNotifyTime 10000, a call at 11500 sees
     * 1500, which is not above 2000, and returns false without moving the timestamp. A call at
     * 12001 sees 2001 and returns true, and 12001 becomes the new reference point.
     */
    public static boolean shouldNotify() {
        long current = System.currentTimeMillis();
        if (current - lastNotifyTime > minNotifyInterval) {
            lastNotifyTime = current;
            return true;
        }
        return false;
    }

    /**
     * 注册本地推送点击intent
     */
    public static Intent[] buildNotificationIntents(Context context, String targetId) {
        Intent[] intents = new Intent[2];
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The splash activity is addressed by a class name built from the package name, so the
        // activity must stay at that package-relative path.
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".pubblico.activity.SplashActivity"));
        // NEW_TASK is needed because the intents may be started from outside an activity, and
        // RESET_TASK_IF_NEEDED brings an existing task back into a clean state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intents[0] = intent;

        RYIUser rongUser = new RYIUser();
        rongUser.setUuid(PrefsUtils.getString2("pref_user_rong_userid"));
        rongUser.setName(PrefsUtils.getString2("pref_user_real_name"));
        rongUser.setAvatarPath(PrefsUtils.getString2("pref_user_avatar_url"));
        MessageDb.getInstance().saveRongUser(rongUser);

        Intent newIntent = new Intent();
        // A stored user type of "0" always opens the common conversation screen; every other value
        // goes to the branch below.
        if ("0".equals(PrefsUtils.getString2("pref_usertype"))) {//普通用户
            newIntent.setClass(context, ConversationCommonActivity.class);
        } else {
            if (targetId.startsWith("")) {//药店会话
                newIntent.setClass(context, ConversationEmployeeActivity.class);
            } else {
                newIntent.setClass(context, ConversationPeerActivity.class);
            }
        }
        newIntent.putExtra("targetId", targetId);
        // The conversation title is looked up from MessageDb by the target id, so it shows
        // whatever name was last cached for that user.
        newIntent.putExtra("title", MessageDb.getInstance().getNameByUuid(targetId));
        intents[1] = newIntent;
        return intents;
    }

    /**
     * Inserts a local system notification of type 3 saying the pharmacist is offline into the
     * private conversation with the given target, with the current user as sender. The message is
     * only stored locally and the result is only logged.
     */
    public void insertOfflineNotice(String stringValue) {

        MessageContent content = LKSystemNotificationMessage.obtain("当前药师不在线", "", 3);

        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, stringValue,
                PrefsUtils.getString2("pref_user_rong_userid"), content, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LogUtils.e(logTag + "==插入消息成功====");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.e(logTag + "" + errorCode);
                    }
                });
    }

	/**
     * 手机是否在前台运行
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and that case counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name is checked, and its
                // importance decides the result at once; if no process matches, the method returns
                // false.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }


    /**
     * Builds a signed URL for the message-detail endpoint from the six values in the order given
     * and sends a GET. The response code is only logged and errors are printed, so a failed report
     * does not affect the caller.
     */
    public void sendMessageDetail(String err, String errmsg, String type, String userId, String expertid, String taskflag) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.darenMessageDetailUrl, err, errmsg, type, userId, expertid, taskflag);
        LogUtils.e(logTag + "url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                LogUtils.e(logTag + "sendMsgDetailToServer==" + code);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 更新插件
     */
    public void updateExtensionModules(String type, String uid, String sessionid) {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    // Only the first DefaultExtensionModule found is taken.
                    break;
                }
            }
            if (defaultModule != null) {
                // The default module is unregistered before the switch, so a type other than "0",
                // "1" or "2" leaves the conversation with no replacement module.
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                switch (type) {
                    case "0":
                        RongExtensionManager.getInstance().registerExtensionModule(new BasicExtensionModule());
                        break;
                    case "1":
                        RongExtensionManager.getInstance().registerExtensionModule(new SimpleExtensionModule());
                        break;
                    case "2":
                        RongExtensionManager.getInstance().registerExtensionModule(new ConsultExtensionModule(uid, sessionid));
                        break;
                    default:
                }
            }
        }
    }


    /**
     * Fetches the profile for a Rong user id and caches the real name and avatar in MessageDb
     * under the full id. The site id is the id without its first two characters, so "ab123"
     * becomes "123". An id shorter than two characters throws StringIndexOutOfBoundsException.
     */
    private void fetchAndSaveUserInfo(String userId) {
        String siteId = userId.substring(2, userId.length());
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, siteId);
        LogUtils.e("url=" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String resultCode = JsonResponseParser.getCode(response);
                // Only result code "0" is parsed and saved; every other code and any network error
                // leave the cached profile unchanged.
                switch (resultCode) {
                    case "0":
                        UserInfoData mUserInfoData = JsonResponseParser.parse(response,
                                UserInfoData.class);
						/*保存用户信息到本地*/
                        RYIUser rongUser = new RYIUser();
                        rongUser.setUuid(userId);
                        rongUser.setName(mUserInfoData.userInfo.realName);
                        rongUser.setAvatarPath(mUserInfoData.userInfo.avatar);
                        MessageDb.getInstance().saveRongUser(rongUser);
                        break;
                    default:
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Connects only from the main process, the one whose name equals the package name, so other
     * app processes do not open a second IM connection. Every callback result is only logged.
     */
    public void connect(String token) {
        LogUtils.w("im===IMRYUtil----connect");
        if (context.getApplicationInfo().packageName.equals(YDApplication.getProcessName(this.context.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.w("im===IMRYUtil----onError---errorCode==" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    LogUtils.w("im===IMRYUtil----onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userId) {
                    LogUtils.w("im===IMRYUtil----onSuccess--连接聊天服务器成功！userId==" + userId);
                }
            });
        }
    }


	// 断开连接，退出登录
    public void logout2() {
        // Disconnects from the IM server through RongIM's logout.
        RongIM.getInstance().logout();
        LogUtils.w("");
    }

	/**插入会话顶部提示*/
    public static void insertTopTips(String stringValue) {
        // A null or empty target id skips tip insertion entirely.
        if (!StringUtils.isNotEmpty(stringValue)) return;
        // The customer and employee tips use separate flag keys, so each set is tracked on its own
        // for the same target.
        insertCustomerTopTips(stringValue);
        insertEmployeeTopTips(stringValue);
    }

    public static void insertCustomerTopTips(final String targetId) {
        // The key "<targetId>com_insert_top_tip" holds "1" once a customer tip insert has
        // succeeded.
        LogUtils.e(logTag + "==com==PreferenceUtil.getString(targetId)====" + PrefsUtils.getString2(targetId + "com_insert_top_tip"));

        if (PrefsUtils.getString2("pref_user_rong_userid").startsWith("") && targetId.startsWith("")) {
            // Both conditions reduce to "the flag is not 1", so tips are inserted again on every
            // message until some insert succeeds.
            if (!StringUtils.isNotEmpty(PrefsUtils.getString2(targetId + "com_insert_top_tip"))
                    || !("1".equals(PrefsUtils.getString2(targetId + "com_insert_top_tip")))) {
                List<String> myChatTips = new ArrayList<>();
                myChatTips.add("请详细描述您的疾病、症状和用药问题，以便药师为您提供合理的用药建议。药师回答仅供参考，具体诊疗请前往医院进行，具体用药请以医生处方为准。"
                        + "咨询过程中请勿出现不文明行为，情节严重账号将被封停。");

                myChatTips.add("请注意咨询时间，咨询结束后请主动结束咨询，系统将在咨询开启后一个小时候自动结束本次咨询，结束后将无法继续咨询。");
                // Each tip is inserted locally in the private conversation as sent by the current
                // user, and each success sets the flag to "1".
                for (String str : myChatTips) {
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId,
                            PrefsUtils.getString2("pref_user_rong_userid"), LKChatTipsMessage.obtain(str),
                            new RongIMClient.ResultCallback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    PrefsUtils.putString2(targetId + "com_insert_top_tip", "1");
                                    LogUtils.e(logTag + "==com==插入消息成功===PreferenceUtil.getString(targetId)==" + PrefsUtils.getString2(targetId + "com_insert_top_tip"));
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    LogUtils.e(logTag + "" + errorCode);
                                }
                            });
                }

                // The greeting is inserted with the target as sender, so it shows as coming from
                // the other party, and its success also sets the flag.
                TextMessage textMessageContent = TextMessage.obtain("您好，很高兴为您服务，请问有什么问题可以帮助您！");
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId,
                        targetId, textMessageContent, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                PrefsUtils.putString2(targetId + "com_insert_top_tip", "1");
                                LogUtils.e(logTag + "==com==插入消息成功===PreferenceUtil.getString(targetId)==" + PrefsUtils.getString2(targetId + "com_insert_top_tip"));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtils.e(logTag + "" + errorCode);
                            }
                        });
            }
        }
    }

    /**
     * Works like insertCustomerTopTips, but inserts one conduct reminder for the employee side and
     * tracks it under "<targetId>emp_insert_top_tip".
     */
    public static void insertEmployeeTopTips(final String targetId) {
        LogUtils.e(logTag + "==employee==PreferenceUtil.getString(targetId)====" + PrefsUtils.getString2(targetId + "emp_insert_top_tip"));
        if (PrefsUtils.getString2("pref_user_rong_userid").startsWith("") && targetId.startsWith("")) {
            if (!StringUtils.isNotEmpty(PrefsUtils.getString2(targetId + "emp_insert_top_tip")) ||
                    !("1".equals(PrefsUtils.getString2(targetId + "emp_insert_top_tip")))) {
                List<String> myChatTips = new ArrayList<>();
                myChatTips.add("向患者提供健康咨询和用药指导时，请遵守药师职业道德和服务规范，给予专业和准确的药学建议。"
                        + "答非所问、盲目诊断、抄袭、发送虚假信息等行为会降低您的评分，如经用户举报并被核实，将被酌情扣分，严重者予以封号");
                for (String str : myChatTips) {
                    RongIM.getInstance().insertMessage(
                            Conversation.ConversationType.PRIVATE,
                            targetId,
                            PrefsUtils.getString2("pref_user_rong_userid"),
                            LKChatTipsMessage.obtain(str),
                            new RongIMClient.ResultCallback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    // The flag is written only when the insert succeeds, so a
                                    // failed insert leaves it unset and the reminder is tried
                                    // again on the next message.
                                    PrefsUtils.putString2(targetId + "emp_insert_top_tip", "1");
                                    LogUtils.e(logTag + "==employee==插入消息成功===PreferenceUtil.getString(targetId)==" + PrefsUtils.getString2(targetId + "emp_insert_top_tip"));
                                }
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    LogUtils.e(logTag + "" + errorCode);
                                }
                            });
                }
            }
        }
    }


    //设置结束
    public void updateChatPreferences(Message message) {
        LogUtils.e("targetId=" + message.getTargetId());
        fetchAndSaveUserInfo(message.getTargetId());
        PrefsUtils.putString2(message.getTargetId() + "end_chat", "1");
        PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
        // For a type 2 system notification whose agree field is "1", the flag under the bare
        // target id ends as "0"; for any other agree value it stays "1".
        if (message != null && message.getContent() instanceof LKSystemNotificationMessage) {
            LogUtils.e(logTag + "===setEndChatPreference===getContent==" + ((LKSystemNotificationMessage) message.getContent()).getContent());
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 2) {
                PrefsUtils.putString2(message.getTargetId() + "", "1");
                if ((((LKSystemNotificationMessage) message.getContent()).getAgree()).equals("1")) {//同意
                    PrefsUtils.putString2(message.getTargetId() + "", "0");
                } else if ((((LKSystemNotificationMessage) message.getContent()).getAgree()).equals("0")) {//不同意
                    //不需要判断
                }
            }
        }


        // The rest of the method runs only when this check on the stored Rong user id does not
        // return early.
        if (StringUtils.isNotEmpty(PrefsUtils.getString2("pref_user_rong_userid")) &&
                !PrefsUtils.getString2("pref_user_rong_userid").startsWith("")) return;
        if (message != null && message.getContent() instanceof LKSystemNotificationMessage) {
            LogUtils.e(logTag + "===setEndChatPreference===getContent==" + ((LKSystemNotificationMessage) message.getContent()).getContent());
            // A type 2 notification with agree "1" marks the chat as ended: end_chat and the
            // bare-target flag both become "0".
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 2) {
                PrefsUtils.putString2(message.getTargetId() + "", "1");
                PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
                if ((((LKSystemNotificationMessage) message.getContent()).getAgree()).equals("1")) {//同意
                    PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
                    PrefsUtils.putString2(message.getTargetId() + "", "0");
                } else if ((((LKSystemNotificationMessage) message.getContent()).getAgree()).equals("0")) {//不同意
                    //不需要判断
                }
            }
            // A type 1 notification also ends the chat and clears any pending end request from the
            // employee.
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 1) {
                PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
                PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
            }
            // A type 0 notification reopens the chat and resets employee_first_send_msg to "0".
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 0) {
                PrefsUtils.putString2(message.getTargetId() + "end_chat", "1");
                PrefsUtils.putString2(message.getTargetId() + "employee_first_send_msg", "0");
                LogUtils.e(logTag + "");
            }
        } else if (message != null && message.getContent() instanceof LKEndChatMessage) {//收到对方结束信息
            PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
            // An end-chat message clears end_chat under the customer uid it carries, which may not
            // be the conversation target.
            PrefsUtils.putString2(((LKEndChatMessage) message.getContent()).getCustomerUid() + "end_chat", "0");
        } else if (message != null && message.getContent() instanceof LKChatCommentMessage) {//评价消息
            LogUtils.e("targetId=" + message.getTargetId());
            // A rating message also marks the conversation with this target as ended.
            PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
        }
    }

}
