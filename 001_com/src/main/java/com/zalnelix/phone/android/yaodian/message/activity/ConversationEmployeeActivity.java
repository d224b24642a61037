/*
 * Runs the pharmacist's side of a one-to-one consultation chat built on the RongIM SDK: it hosts
 * the SDK's conversation fragment, reacts to incoming messages, and lets the pharmacist ask to end
 * the consultation or block the user. Consultation state is kept per peer in preferences under
 * keys made from the peer's id plus a suffix: "end_chat" ("0" means ended), "employee_askfor_end"
 * ("1" means an end request is pending) and "employee_first_send_msg". initView reads these keys
 * to set up the screen, and onReceived and the send callbacks write them. onResume registers the
 * message, typing and send listeners and EventBus each time the screen comes back. Typing changes
 * reach the title through messageHandler.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.chat.provider.LKChatGoodsMessageProvider;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.entity.BlackNameEvent;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.LittleUserInfoEntity;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatCommentMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatGoodsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatTipsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKEndChatMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the SDK's receive listener, as the click handler for the end-consultation controls, and
 * as the transmit listener for goods messages, so that a goods card chosen in the chat is sent to
 * the same peer.
 */
public class ConversationEmployeeActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener, View.OnClickListener, LKChatGoodsMessageProvider.OnTransmitListener {
    // 融云id
    private String targetId;

    /**
     * Display name of the peer. It comes from the intent or is fetched by loadUserInfo, and
     * messageHandler uses it to restore the title after a typing indicator.
     */
    private String title;
    private String avatarUrl;

    /**
     * Set to PRIVATE only in initBehaviorListener, which onCreate calls. onDestroy and the
     * fragment rebuilds read it, so it must be set before them.
     */
    private Conversation.ConversationType conversationType;

    /**
     * Built once in initView and reused by every BlackNameEvent. Each event sets its message,
     * button text and listener again before showing it.
     */
    private ConfirmDialog blacklistDialog;

    private Context activityContext;
    private String logTag = "ConversationEmployeeActivity===";
    /**
     * "End consultation" text in the title bar. setEndConsultEnabled greys it out and disables it
     * while no consultation is active or an end request is pending.
     */
    private TextView endConsultText;
    private TextView waitingText;
    /**
     * Confirmation panel with the cancel and confirm buttons, shown when the end text is tapped.
     */
    private View endConsultView;
    private Button cancelEndConsultButton;
    private Button ensureEndConsultButton;
    /**
     * Overlay placed over the input area. It is visible while the consultation is ended
     * ("end_chat" is "0"), so the pharmacist cannot type until a new consultation starts.
     */
    private View overInputView;


    /**
     * Finds the views and then sets their starting state from the saved preference keys for this
     * peer, so reopening the screen shows the same state as before.
     */
    private void initView() {
        blacklistDialog = new ConfirmDialog(activityContext);
        endConsultText = (TextView) this
                .findViewById(R.id.pubblico_layout_right_text_more);
        waitingText = (TextView) this
                .findViewById(R.id.employee_ensure_ing_txt);
        endConsultView = this
                .findViewById(R.id.employee_end_consult_view);
        cancelEndConsultButton = (Button) this
                .findViewById(R.id.employee_cancel_end_consult_btn);
        ensureEndConsultButton = (Button) this
                .findViewById(R.id.employee_ensure_end_consult_btn);
        overInputView = this.findViewById(R.id.view_over_input);

        endConsultText.setText("结束咨询");
        endConsultText.setVisibility(View.VISIBLE);

        LogUtils.e(logTag + "==end_chat====name==" + targetId + "end_chat===status==" + PrefsUtils.getString2(targetId + "end_chat"));

        // An ended consultation ("0") disables the end text and covers the input. Any other value,
        // including a missing one, counts as active, and the waiting hint is shown only if an end
        // request is still pending ("1").
        if ("0".equals(PrefsUtils.getString2(targetId + "end_chat"))) {//是否开启了新咨询
            setEndConsultEnabled(false);
            overInputView.setVisibility(View.VISIBLE);
            waitingText.setVisibility(View.GONE);
        } else {
            setEndConsultEnabled(true);
            overInputView.setVisibility(View.GONE);
            if ("1".equals(PrefsUtils.getString2(targetId + "employee_askfor_end"))) {
                waitingText.setVisibility(View.VISIBLE);
            } else {
                waitingText.setVisibility(View.GONE);
            }
        }

        // overInputView and waitingText get this listener too but have no case in onClick. Taps on
        // them therefore do nothing, but they are consumed before reaching the views beneath.
        endConsultText.setOnClickListener(this);
        cancelEndConsultButton.setOnClickListener(this);
        ensureEndConsultButton.setOnClickListener(this);
        overInputView.setOnClickListener(this);
        waitingText.setOnClickListener(this);
    }

    /**
     * Adds the conversation fragment, clears tip messages from recent history, and loads the local
     * user records so the SDK shows the right names and avatars for both sides.
     */
    private void initConversation() {
        addConversationFragment(conversationType, targetId);
        showLoading();
        // The asynchronous fetch only acts as a trigger. Inside its callback the latest 20
        // messages are read again with the synchronous call, and that list is the one scanned.
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(final List<io.rong.imlib.model.Message> messages) {
                List<io.rong.imlib.model.Message> list = new ArrayList<io.rong.imlib.model.Message>();
                try {
                    list.addAll(RongIMClient.getInstance().getLatestMessages(conversationType, targetId, 20));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                LogUtils.e("为啥没删除======" + list.size());
                if (list.size() > 0) {
                    try {
                        // 收集最近消息中的提示消息并删除
                        int ids[] = new int[20];
                        int i = 0;
                        // Collects the ids of LKChatTipsMessage entries only. Other message types
                        // in the recent history are kept.
                        for (io.rong.imlib.model.Message msg : list) {
                            MessageContent msgcontent = msg.getContent();
                            if (msgcontent != null && (msgcontent instanceof LKChatTipsMessage)) {
                                ids[i++] = msg.getMessageId();
                                LogUtils.e("为啥没删除======" + msg.getMessageId());
                            }
                        }
                        int realIds[] = new int[19];
                        for (int j = 0; j < 19; j++) {
                            realIds[j] = ids[j];
                        }
                        boolean isSuccess = RongIM.getInstance().getRongIMClient().deleteMessages(realIds);
                        LogUtils.e("为啥没删除======" + isSuccess);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {

            }
        });

        // Looks up both the signed-in user, whose Rong id is stored in preferences, and the peer
        // in the local message database.
        RYIUser user = MessageDb.getInstance().findRongUser(PrefsUtils.getString2("pref_user_rong_userid"));
        RYIUser user1 = MessageDb.getInstance().findRongUser(targetId);

        if (RongIM.getInstance() != null) {
            // The SDK's user info is set only when the stored record's uuid matches the requested
            // id. An empty name or avatar path is passed as "", which gives an empty Uri rather
            // than a null.
            if (user != null && user.getUuid() != null && user.getUuid().equals(PrefsUtils.getString2("pref_user_rong_userid"))) {
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getUuid(), StringUtils.isNotEmpty(user.getName()) ? user.getName() : "",
                        Uri.parse(StringUtils.isNotEmpty(user.getAvatarPath()) ? user.getAvatarPath() : "")));
            }
            if (user1 != null && user1.getUuid() != null && user1.getUuid().equals(targetId)) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(user1.getUuid(), StringUtils.isNotEmpty(user1.getName()) ? user1.getName() : "",
                        Uri.parse(StringUtils.isNotEmpty(user1.getAvatarPath()) ? user1.getAvatarPath() : "")));
            }
        }

        // Tells the SDK to attach the sender's user info to outgoing messages, so the peer sees
        // the name and avatar set above.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        hideLoading();
    }

    /**
     * Fixes the conversation type to PRIVATE before initConversation and loadUserInfo run, because
     * both depend on it. It then installs a behaviour listener whose only action is on portrait
     * taps.
     */
    private void initBehaviorListener() {
        conversationType = Conversation.ConversationType.PRIVATE;
        initConversation();
        loadUserInfo();
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // A portrait tap opens that user's homepage. It passes the user id as "uuid" and
                // "isFromIM" as true. Failures, such as a null userInfo, are caught and only
                // printed.
                try {
                    Intent intent = new Intent(context, UserHomepageActivity.class);
                    intent.putExtra("uuid", userInfo.getUserId());
                    intent.putExtra("isFromIM", true);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }
        });
    }

    /**
     * Called only after the server has accepted the block. It tells the peer with a type 4 system
     * notification, then marks the consultation ended and finishes the screen. If the send fails,
     * nothing happens and the screen stays open.
     */
    private void notifyBlacklisted() {
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKSystemNotificationMessage.obtain("咨询师拉黑了用户", "", 4), "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        LogUtils.e(logTag + "===消息发送成功===");
                        ToastUtils.show("您拉黑了用户，此会话已结束！");
                        // Both keys are reset so that reopening this peer's chat shows the ended
                        // state with no pending request.
                        PrefsUtils.putString2(targetId + "end_chat", "0");
                        PrefsUtils.putString2(targetId + "employee_askfor_end", "0");
                        finish();
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Sends a type 2 system notification asking the user to end the consultation. Only on a
     * successful send is the request stored as pending ("1"). The confirm panel is then replaced
     * by the waiting hint, and the end text stays disabled until the user answers in onReceived.
     */
    private void requestEndConsult() {
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKSystemNotificationMessage.obtain("药师请求结束咨询", "", 2), "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        LogUtils.e(logTag + "===消息发送成功===");
                        PrefsUtils.putString2(targetId + "employee_askfor_end", "1");
                        endConsultView.setVisibility(View.GONE);
                        waitingText.setVisibility(View.VISIBLE);
                        setEndConsultEnabled(false);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Uses the title from the intent when it is non-empty. Otherwise it fetches the peer's
     * username from the server with a signed URL, takes the first entry of the returned user list,
     * and stores it in title for messageHandler to reuse.
     */
    private void loadUserInfo() {
        if (StringUtils.isNotEmpty(title)) {
            showTitle(title);

        } else {
            String url = ApiUrls.buildSignedUrl(ApiUrls.userAvatarUsernameUrl, targetId);
            LogUtils.e("url======" + url);
            showLoading();
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    if (JsonResponseParser.isSuccess(response)) {
                        hideLoading();
                        LittleUserInfoEntity entity = JsonResponseParser.parse(response, LittleUserInfoEntity.class);
                        title = entity.getUserList().get(0).getUsername();
                        showTitle(title);
                    }

                }

                @Override
                public void onError(Exception e) {
                    hideLoading();

                    ToastUtils.showRes(R.string.network_error);
                }
            });
        }
    }

    /**
     * The listener is only applied when both the conversation type and the peer match this screen.
     * Only the first TypingStatus in the set is examined.
     */
    private void registerTypingListener() {
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {

                if (type.equals(conversationType) && targetId.equals(ConversationEmployeeActivity.this.targetId)) {
                    if (typingStatusSet.size() > 0) {
                        Iterator it = typingStatusSet.iterator();
                        TypingStatus status = (TypingStatus) it.next();
                        String objectName = status.getTypingContentType();

                        // Compares the typing content type with the MessageTag values declared on
                        // the SDK's text and voice message classes. A text tag posts 1, a voice
                        // tag posts 2, and an empty set posts 0, which restores the normal title.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

                        if (objectName.equals(textTag.value())) {
                            messageHandler.sendEmptyMessage(1);
                        } else if (objectName.equals(voiceTag.value())) {
                            messageHandler.sendEmptyMessage(2);
                        }

                    } else {
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * Checks every outgoing message before it is sent. While this peer's "employee_first_send_msg"
     * key is empty or "0", each send calls markFirstMessageSent. Once the server confirms and the
     * key becomes "1", the empty branch skips the call.
     */
    private void registerSendListener() {
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
                LogUtils.e(logTag + "====setOnSendMessageListener==onSend==" + message.getTargetId());

                if (StringUtils.isNotEmpty(PrefsUtils.getString2(message.getTargetId() + "employee_first_send_msg"))
                        && !"0".equals(PrefsUtils.getString2(message.getTargetId() + "employee_first_send_msg"))) {

                } else {
                    markFirstMessageSent(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"));
                }

                // The message is returned unchanged, so the SDK sends it as written. onSent
                // returning true is the only other behaviour here.
                return message;
            }

            @Override
            public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                LogUtils.e(logTag + "====setOnSendMessageListener==onSent==" + message.getTargetId());

                return true;
            }
        });
    }


    /**
     * Moves typing updates onto the main thread before the title is changed. what 0 restores the
     * stored title, 1 shows the typing text, 2 shows the speaking text, and other values are
     * ignored.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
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
     * Cancel hides the panel and re-enables the end text. Confirm sends the end request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.employee_cancel_end_consult_btn:
                endConsultView.setVisibility(View.GONE);
                setEndConsultEnabled(true);
                break;
            case R.id.employee_ensure_end_consult_btn:
                requestEndConsult();
                break;
            case R.id.pubblico_layout_right_text_more:
                // If an end request is already waiting, tapping the end text only hides the
                // waiting hint, and the confirm panel does not open.
                if (waitingText.getVisibility() == View.VISIBLE) {
                    waitingText.setVisibility(View.GONE);
                    return;
                }
                // Opening the confirm panel also rebuilds the conversation fragment and hides the
                // keyboard. The end text stays disabled until the pharmacist cancels or the
                // request succeeds.
                endConsultView.setVisibility(View.VISIBLE);
                try {
                    replaceConversationFragment(conversationType, targetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideKeyboard();
                setEndConsultEnabled(false);
                break;
        }
    }

    /**
     * Reads targetId, title and avatarUrl from the intent before any other step, because initView
     * and initBehaviorListener both build their state from targetId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title"); // 用户名称
        avatarUrl = getIntent().getStringExtra("avatarUrl"); // 用户头像

        // Passes "2" with the peer's name and avatar to updateExtensionModules before the layout
        // and the conversation fragment are created.
        RongMessageManager.getInstance().updateExtensionModules("2", title, avatarUrl);

        setContentView(R.layout.activity_conversation_employee);
        activityContext = this;
        initView();
        initBehaviorListener();

        showBackButton();

        LKChatGoodsMessageProvider.getInstance().setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any unsent text draft for this conversation when the screen is destroyed.
        RongIM.getInstance().clearTextMessageDraft(conversationType, targetId);
    }

    /**
     * EventBus calls this method by its onEvent name, and only between onResume and onPause, while
     * the screen is registered. Confirming the dialog blocks the peer by the signed-in user's Rong
     * id.
     */
    public void onEvent(BlackNameEvent event) {
        blacklistDialog.setMessage((CharSequence) "是否加将TA加入黑名单");
        blacklistDialog.setPositiveButtonText("加入");
        blacklistDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                blacklistDialog.dismiss();
                blacklistUser(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
            }
        });

        blacklistDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the next onResume reads any DrugDetailInfo carried by
        // the new intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsTracker.endPageTracking(activityContext, "IM聊天页面");

        // Unregisters EventBus so that block events are not handled while the screen is paused.
        // The Rong listeners set in onResume are left in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            // Clears focus from the focused view. If nothing has focus, the resulting exception is
            // caught and printed.
            ConversationEmployeeActivity.this.getCurrentFocus().clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every incoming message, not only those from this peer. It first stores the sender's
     * consultation as active with no pending request, and then lets each notification type
     * overwrite that. Changes to views are posted to the UI thread and applied only when the
     * sender is this screen's peer.
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        LogUtils.e("im===onReceived===" + logTag + "getConversationType==" + message.getConversationType() + "==getTargetId==" + message.getTargetId() + "==mTargetId=" + targetId);
        LogUtils.e("未读消息来了=======" + RongIMClient.getInstance().getTotalUnreadCount());
        // Passes every incoming message to pushMessage before any filtering by peer.
        RongMessageManager.pushMessage(activityContext, message);
        // Messages from this peer arrive while the chat is open, so their unread status is cleared
        // at once. Messages from other peers stay unread and show up in the back-button count.
        if (message.getTargetId().equals(targetId)) {
            LogUtils.e("type=" + conversationType);
            LogUtils.e("mTargetId=" + targetId);
            //清除指定会话的消息未读状态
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
                // Shows the total unread count across all conversations next to the back button,
                // for example "(3)". When the count is zero the text is left as it was.
                if (RongIMClient.getInstance().getTotalUnreadCount() > 0) {
                    showBackText("(" + RongIMClient.getInstance().getTotalUnreadCount() + ")");
                }
                if (message.getTargetId().equals(targetId)) {
                    overInputView.setVisibility(View.GONE);
                    waitingText.setVisibility(View.GONE);
                }

            }
        });
        // Any incoming message counts as proof that the consultation is running. The type checks
        // below may then mark it ended again.
        PrefsUtils.putString2(message.getTargetId() + "end_chat", "1");
        PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
        // 系统通知信息
        if (message != null && message.getContent() instanceof LKSystemNotificationMessage) {
            LogUtils.e(logTag + "im===一条新消息===" + "getContent==" + ((LKSystemNotificationMessage) message.getContent()).getContent() + "===getType==" + ((LKSystemNotificationMessage) message.getContent()).getType() + "===getAgree==" + ((LKSystemNotificationMessage) message.getContent()).getAgree());
            // Type 2 is the user's answer to an end request. When agree is "1" the consultation
            // ends and the input is covered. When it is "0" the request is dropped and the end
            // text works again.
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 2) {
                //同意结束咨询
                if (((LKSystemNotificationMessage) message.getContent()).getAgree().equals("1")) {
                    PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
                    PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!message.getTargetId().equals(targetId)) {
                                return;
                            }
                            setEndConsultEnabled(false);
                            waitingText.setVisibility(View.GONE);
                            overInputView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                //拒绝结束咨询
                else if (((LKSystemNotificationMessage) message.getContent()).getAgree().equals("0")) {
                    PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!message.getTargetId().equals(targetId)) {
                                return;
                            }
                            setEndConsultEnabled(true);
                            waitingText.setVisibility(View.GONE);
                            overInputView.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Type 1 is an end that the user started. The consultation is stored as ended, the
            // conversation fragment is rebuilt, and the input is covered.
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 1) {
                PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
                PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!message.getTargetId().equals(targetId)) {
                            return;
                        }
                        setEndConsultEnabled(false);
                        hideKeyboard();
                        try {
                            replaceConversationFragment(conversationType, targetId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        waitingText.setVisibility(View.GONE);
                        overInputView.setVisibility(View.VISIBLE);
                        endConsultView.setVisibility(View.GONE);
                    }
                });
            }

            //开启一个新的会话
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 0) {
                // A new consultation resets "employee_first_send_msg" to "0". The next message the
                // pharmacist sends to this peer then goes through markFirstMessageSent.
                PrefsUtils.putString2(message.getTargetId() + "end_chat", "1");
                PrefsUtils.putString2(message.getTargetId() + "employee_first_send_msg", "0");
                LogUtils.e(logTag + "==开启咨询了====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message.getTargetId().equals(targetId)) {
                            overInputView.setVisibility(View.GONE);
                            waitingText.setVisibility(View.GONE);
                            setEndConsultEnabled(true);
                        }
                    }
                });

            }

            //你被拉黑了
            if (((LKSystemNotificationMessage) message.getContent()).getType() == 4) {
                LogUtils.e(logTag + "==你麻麻，被拉黑了====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The keys are written for any sender, but only if the block came from the
                        // current peer does the screen show the notice and close.
                        PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
                        PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
                        if (message.getTargetId().equals(targetId)) {
                            ToastUtils.show("用户拉黑了您，此会话已结束！");
                            finish();
                        }
                    }
                });
            }

            LogUtils.e(logTag + "==end_chat==receive==name==" + targetId + "end_chat===status==+" + PrefsUtils.getString2(targetId + "end_chat"));
        } else if (message != null && message.getContent() instanceof LKEndChatMessage) {
            // An LKEndChatMessage marks the ended state under the key of the customer uid it
            // carries, not under the sender's id. The pending-request key still uses the sender's
            // id.
            LogUtils.e(logTag + "==end_chat==receive==name==" + ((LKEndChatMessage) message.getContent()).getCustomerUid() + "end_chat===status==+" + PrefsUtils.getString2(targetId + "end_chat"));
            PrefsUtils.putString2(((LKEndChatMessage) message.getContent()).getCustomerUid() + "end_chat", "0");
            PrefsUtils.putString2(message.getTargetId() + "employee_askfor_end", "0");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!message.getTargetId().equals(targetId)) {
                        return;
                    }
                    hideKeyboard();
                    try {
                        replaceConversationFragment(conversationType, targetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEndConsultEnabled(false);
                    waitingText.setVisibility(View.GONE);
                    endConsultView.setVisibility(View.GONE);
                    overInputView.setVisibility(View.VISIBLE);
                }
            });
        } else if (message != null && message.getContent() instanceof LKChatCommentMessage) {
            // A comment message marks the consultation ended, but only the views change here, and
            // only for this screen's peer. The end button's enabled state is left as it was.
            PrefsUtils.putString2(message.getTargetId() + "end_chat", "0");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!message.getTargetId().equals(targetId)) {
                        return;
                    }
                    waitingText.setVisibility(View.GONE);
                    overInputView.setVisibility(View.VISIBLE);
                }
            });
        }

        /*
         * 记录消息详情
         */
        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"), PrefsUtils.getString2("pref_user_rong_userid"), message.getContent().toString(), "1", message.getMessageId() + "");
        // Returning true tells the SDK that this listener has handled the message.
        return true;
    }

    /**
     * Registers EventBus and the typing, receive and send listeners again on each resume. The SDK
     * setters overwrite earlier listeners, so the listeners of the screen that resumed last stay
     * in effect.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.startPageTracking(activityContext, "IM聊天页面");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerTypingListener();
        RongIM.setOnReceiveMessageListener(ConversationEmployeeActivity.this);
        registerSendListener();
        LogUtils.e("onResume");
        // A DrugDetailInfo carried by the intent is sent as a goods message once. The extra is
        // then removed, so a later resume of the same intent does not send it again.
        DrugDetailInfo detail = (DrugDetailInfo) getIntent().getSerializableExtra("DrugDetailInfo");

        if (detail != null) {
            sendDrugMessage(detail);
        }

        getIntent().removeExtra("DrugDetailInfo");
    }

    /**
     * Hides the soft keyboard from the window's decor view, but only when the input method manager
     * reports it is active.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Asks the server to add blackId to the blacklist of the user identified by token. Only a
     * response code of "0" goes on to notifyBlacklisted. Any other code, or a network failure,
     * only shows a toast, and local state is not changed.
     */
    private void blacklistUser(String token, String blackId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.setBlackUrl, token, blackId);
        LogUtils.e(logTag + "===url==" + url);
        ProgressDialogUtils.showLoading(activityContext);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                if ("0".equals(JsonResponseParser.getCode(response))) {
                    notifyBlacklisted();
                } else {
                    ToastUtils.show("数据错误，拉黑失败！");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("网络错误，拉黑失败！");
            }
        });
    }

    /**
     * 标记新咨询已首次发送消息
     */
    private void markFirstMessageSent(final String targetId, String token) {
        // Tells the server that this consultation's first message has been sent. Only a response
        // code of "0" sets the key to "1". After a failure the key stays as it was, so the next
        // send tries again.
        String url = ApiUrls.buildSignedUrl(ApiUrls.beginCountdownUrl, targetId, token);
        LogUtils.e(logTag + "==url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if ("0".equals(JsonResponseParser.getCode(result))) {
                    LogUtils.e(logTag + "===新咨询首次发消息成功");
                    PrefsUtils.putString2(targetId + "employee_first_send_msg", "1");
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 设置结束咨询是否可点击，以及颜色的修改
     */
    private void setEndConsultEnabled(boolean enable) {
        // The enabled state and the colour change together: #333333 when the text can be tapped,
        // #999999 when it is disabled.
        if (enable) {
            endConsultText.setEnabled(true);
            endConsultText.setTextColor(Color.parseColor("#333333"));
        } else {
            endConsultText.setEnabled(false);
            endConsultText.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 替换会话界面
     */
    private void replaceConversationFragment(Conversation.ConversationType conversationType, String targetId) {
        // Removes the first fragment held by the support fragment manager, which is taken to be
        // the conversation fragment added in addConversationFragment. It then adds a new one in
        // the same container, so the chat view is rebuilt from the current state. Both
        // transactions allow state loss, so this can run from callbacks after state is saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment conversationFragment = getSupportFragmentManager().getFragments().get(0);
        ft.remove(conversationFragment);
        ft.commitAllowingStateLoss();

        UriFragment fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加会话界面
     */
    private void addConversationFragment(Conversation.ConversationType conversationType, String targetId) {
        // Adds the first conversation fragment to R.id.rong_content with the same kind of URI as
        // the replacement. Unlike the replacement, it uses plain commit, so it must run before the
        // activity's state is saved, as it does in onCreate.
        UriFragment fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();
    }

    // 发送商品信息到IM聊天
    private void sendDrugMessage(DrugDetailInfo info) {
        // Clears servicePrice and stamps the sender's userId on the info before wrapping it in a
        // goods message. The caller's object is changed in place.
        info.servicePrice = "";
        info.uuid = userId;
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKChatGoodsMessage.obtain(info), "", "", new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer arg0) {
                        LogUtils.e(logTag + "===消息发送成功===");
                    }

                    @Override
                    public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {

                    }
                });
    }

    @Override
    public void onTransmit(DrugDetailInfo info) {
        sendDrugMessage(info);
    }

}
