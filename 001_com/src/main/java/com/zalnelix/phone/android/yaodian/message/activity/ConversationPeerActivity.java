package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.entity.BlackNameEvent;
import com.zalnelix.phone.android.yaodian.message.entity.LittleUserInfoEntity;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;

/**
 * 【会话界面】
 */
public class ConversationPeerActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener {
    private String targetId;
    private String title;
    private Conversation.ConversationType conversationType;
    private Context context127;

    private ConfirmDialog blackListDialog;

    private String logTag = "ConversationPeerActivity===";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongMessageManager.getInstance().updateExtensionModules("1", "", "");
        setContentView(R.layout.activity_conversation_peer);
        context127 = this;
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");
        initConversation();
        showBackButton();
        LogUtils.e("test1");
    }

    //开始会话
    private void initConversation() {
        blackListDialog = new ConfirmDialog(context127);

        conversationType = Conversation.ConversationType.PRIVATE;

        updateCurrentUserInfo();
        loadPeerTitle();
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                //启动个人中心页面
                Intent intent = new Intent(context, UserHomepageActivity.class);
                intent.putExtra("uuid", userInfo.getUserId());
                intent.putExtra("isFromIM", true);
                context.startActivity(intent);
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }
        });
    }

    /**
     * 判断是否拉黑的通知事件
     */
    public void onEvent(BlackNameEvent blackNameEvent) {
        blackListDialog.setMessage((CharSequence) "是否加将TA加入黑名单");
        blackListDialog.setConfirmText("加入");
        blackListDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                blacklistUser(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
            }
        });
        blackListDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(context127, "IM聊天页面");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            getCurrentFocus().clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(context127, "IM聊天页面");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerTypingListener();
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        LogUtils.e("im===onReceived===" + logTag + "getConversationType==" + message.getConversationType() + "getTargetId==" + message.getTargetId());

        RongMessageManager.insertTopTips(message.getTargetId());
        RongMessageManager.pushMessage(context127, message);
        LogUtils.e("未读消息来了=======" + RongIMClient.getInstance().getTotalUnreadCount());

        if (message.getTargetId().equals(targetId)) {
            //清除未读消息状态
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtils.e("成功了。。。。。");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((RongIMClient.getInstance().getTotalUnreadCount() > 0)) {
                    showBackText("(" + RongIMClient.getInstance().getTotalUnreadCount() + ")");
                }
            }
        });
        //对方拉黑了自己，结束会话
        if (message != null && message.getContent() instanceof LKSystemNotificationMessage && ((LKSystemNotificationMessage) message.getContent()).getType() == 4) {
            LogUtils.e(logTag + "==你麻麻，被拉黑了====");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("对方拉黑了您，此会话已结束！");

                    finish();
                }
            });
        }

        //更新聊天室的最后一条会话
        RongMessageManager.getInstance().updateChatPreferences(message);
        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"), PrefsUtils.getString2("pref_user_rong_userid"), message.getContent().toString(), "1", "" + message.getMessageId());
        return true;
    }

    /**
     * 更新当前用户的信息
     * 如果用户id匹配，则将信息设置到我的信息中
     */
    private void updateCurrentUserInfo() {

        setConversationUri(conversationType, targetId);

        RYIUser currentUser = MessageDb.getInstance().findRongUser(PrefsUtils.getString2("pref_user_rong_userid"));
        RYIUser targetUser = MessageDb.getInstance().findRongUser(targetId);
        LogUtils.e("userid=" + PrefsUtils.getString2("pref_user_rong_userid"));
        LogUtils.e("tarUser=" + targetId);
        if ((RongIM.getInstance() != null)) {
            if (currentUser.getUuid().equals(PrefsUtils.getString2("pref_user_rong_userid"))) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(currentUser.getUuid(),
                        StringUtils.isNotEmpty(currentUser.getName()) ? currentUser.getName() : "", Uri.parse(StringUtils
                        .isNotEmpty(currentUser.getAvatarPath()) ? currentUser.getAvatarPath() : "")));
            }

            if (targetUser.getUuid().equals(targetId)) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(targetUser.getUuid(),
                        StringUtils.isNotEmpty(targetUser.getName()) ? targetUser.getName() : "", Uri.parse(StringUtils
                        .isNotEmpty(targetUser.getAvatarPath()) ? targetUser.getAvatarPath() : "")));
            }
        }

        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 加载聊天标题
     */
    private void loadPeerTitle() {
        if (StringUtils.isNotEmpty(title)) {
            showTitle(title);
            return;
        }

        String url = ApiUrls.buildSignedUrl(ApiUrls.userAvatarUsernameUrl, targetId);
        LogUtils.e("url======" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                if (JsonResponseParser.isSuccess(result)) {
                    LittleUserInfoEntity littleUserInfoEntity = JsonResponseParser.parse(result, LittleUserInfoEntity.class);
                    showTitle(littleUserInfoEntity.getUserList().get(0).getUsername());
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * 监控输入状态
     */
    private void registerTypingListener() {
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType conType, String targetId, Collection<TypingStatus> typingStatusSet) {
                if (conType.equals(ConversationPeerActivity.this.conversationType) && targetId.equals(ConversationPeerActivity.this.targetId)) {
                    if (typingStatusSet.size() > 0) {
                        TypingStatus typingStatus = typingStatusSet.iterator().next();
                        String objectName = typingStatus.getTypingContentType();
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (objectName.equals(textTag.value())) {
                            typingHandler.sendEmptyMessage(1);
                        } else if (objectName.equals(voiceTag.value())) {
                            typingHandler.sendEmptyMessage(2);
                        }
                    } else {
                        typingHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    private Handler typingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showTitle(title);
                    break;
                case 1:
                    showTitle("对方正在输入...");
                    break;
                case 2:
                    showTitle("对方正在讲话...");
                    break;
            }
            return true;
        }
    });

    /**
     * 设置会话界面的 Uri
     */
    private void setConversationUri(Conversation.ConversationType conversationType, String tarUser) {

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", tarUser).build();

        ((ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation))
                .setUri(uri);
    }

    private void sendBlacklistNotice() {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        String targetId = this.targetId;
        LKSystemNotificationMessage lkSystemNotificationMessage = LKSystemNotificationMessage.obtain("拉黑了对方", "", 4);

        String disName = "";
        String pushContent = "";
        RongIM.getInstance().sendMessage(type, targetId, lkSystemNotificationMessage, pushContent, disName, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtils.e(logTag + "===消息发送成功===");

                ToastUtils.show("您拉黑了用户，此会话已结束！");
                finish();
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 将用户拉黑
     */
    private void blacklistUser(String userId, String userToblackId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.setBlackUrl, userId, userToblackId);
        LogUtils.e(logTag + "===url==" + url);

        ProgressDialogUtils.showLoading(context127);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(result);
                if ("0".equals(code)) {
                    sendBlacklistNotice();
                } else {
                    ToastUtils.show("数据错误，拉黑失败！");
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();

                ToastUtils.show("网络错误，拉黑失败！");

            }
        });


    }
}
