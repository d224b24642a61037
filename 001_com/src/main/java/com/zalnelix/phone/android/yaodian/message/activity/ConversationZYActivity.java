package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.LittleUserInfoEntity;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKEndChatMessage;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;

public class ConversationZYActivity extends BaseFragmentActivity implements RongIMClient.OnReceiveMessageListener {

    private String targetId;
    private String title;
    private Conversation.ConversationType conversationType;
    private Context context;

    private String logTag = "ConversationZYActivity===";

    @BindView(R.id.view_over_input)
    View overInputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_zy);

        butterknife.ButterKnife.bind(this);

        context = this;
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");

        CSCustomServiceInfo csCustomServiceInfo = getIntent().getParcelableExtra("customServiceInfo");
        if (csCustomServiceInfo != null) {
            title = getIntent().getData().getQueryParameter("title");
            isCustomService = true;
            overInputView.setVisibility(View.GONE);
        }
        initConversationListener();
        initBackButton();

        initView();
    }

    // overInputView
    // 客服需要隐藏掉,拨打电话按钮

    private boolean isCustomService = false;

    private void initView() {
        overInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //阻断输入框下面的拦截区域奥
            }
        });

        if (!isCustomService) {
            showRightImageButton(R.drawable.phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拨打客服电话
                    ActivityLauncher.dialPhone(context, PrefsUtils.getString2("pref_service_phone"));
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        if (!((ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation)).onBackPressed()) {
            finish();
        }
    }

    private void initConversationListener() {
        conversationType = Conversation.ConversationType.PRIVATE;
        setConversationUri(conversationType, targetId);
        loadTitle();

        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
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

    private void loadTitle() {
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

    private void registerTypingListener() {
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType conType, String targetId, Collection<TypingStatus> typingStatusSet) {
                if (conType.equals(ConversationZYActivity.this.conversationType) && targetId.equals(ConversationZYActivity.this.targetId)) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(context, "掌药小秘书");
        registerTypingListener();
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(context, "掌药小秘书");
    }

    @Override
    public boolean onReceived(final io.rong.imlib.model.Message message, final int i) {
        LogUtils.e("im===onReceived===" + logTag + "getTargetId==" + message.getTargetId());

        RongMessageManager.insertTopTips(message.getTargetId());
        RongMessageManager.pushMessage(context, message);
        LogUtils.e("未读消息来了=======" + RongIMClient.getInstance().getTotalUnreadCount());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((RongIMClient.getInstance().getTotalUnreadCount() > 0)) {
                    setBackText("(" + RongIMClient.getInstance().getTotalUnreadCount() + ")");
                }

            }
        });
        // 更新聊天室的最后一条会话
        RongMessageManager.getInstance().updateChatPreferences(message);

        if (message != null && message.getContent() instanceof LKEndChatMessage) {
            LogUtils.e("im===onReceived===" + logTag + "==小秘书来了一条结束咨询的消息===getCustomerUid==" + ((LKEndChatMessage) message.getContent()).getCustomerUid() + "==getDarenUid==" + ((LKEndChatMessage) message.getContent()).getDarenUid());

        }

        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"), PrefsUtils.getString2("pref_user_rong_userid"), message.getContent().toString(), "1", "" + message.getMessageId());
        return true;
    }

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
}
