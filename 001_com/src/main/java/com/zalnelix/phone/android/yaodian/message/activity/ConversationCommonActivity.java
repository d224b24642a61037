/*
 * Runs a one-to-one RongIM chat screen that is either a free chat with a store clerk (target id
 * starting with "b_") or a paid consultation with an expert, which the user starts by spending
 * points. onCreate reads the intent, binds the views and calls initConversation. That method picks
 * the chat kind, adds the conversation fragment and asks the server, through checkImStatus, which
 * panel to show first. After that, clicks, incoming RongIM messages and HTTP callbacks move the
 * screen between the begin panel, the end-confirmation panel and the comment panel, and the end
 * panel's prompt text also records which end flow is open. Per-target flags and the deduction id
 * are kept in PrefsUtils, so they are still there when the page is reopened.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.me.activity.MyPointActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.message.entity.BlackNameEvent;
import com.zalnelix.phone.android.yaodian.message.entity.ChatDeductionEntity;
import com.zalnelix.phone.android.yaodian.message.entity.CheckImEntity;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.message.entity.GetIntegralEntity;
import com.zalnelix.phone.android.yaodian.message.entity.LittleUserInfoEntity;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatCommentMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKChatGoodsMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKEndChatMessage;
import com.zalnelix.phone.android.yaodian.message.newmessage.LKSystemNotificationMessage;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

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
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话界面
 * 区分聊天双方：与店员聊天时（targetId以b_开头）不扣积分，与达人聊天时需消耗积分开始咨询
 */
public class ConversationCommonActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener, View.OnClickListener {

    /**
     * Title-bar action that opens the end-consultation panel. initConversation hides it for clerk
     * chats, and setRightButtonEnabled greys it out while a panel owns the screen.
     */
    private TextView rightTextMore;
    private String title;
    /**
     * Set to PRIVATE in initConversation and then used for the fragment URI, unread clearing and
     * typing matching. It is null before that call.
     */
    private Conversation.ConversationType conversationType;
    /**
     * RongIM id of the other side. Its "b_" prefix selects clerk mode, and it forms the preference
     * keys targetId + "ask_end", targetId + "user_first_send_msg" and "ChatDeductionId_" +
     * targetId.
     */
    private String targetId;
    private String storeId;
    private String categoryId;

    /**
     * Prompt of the end panel. onClick compares its text verbatim to tell the three end flows
     * apart, so a wording change must be made both where the text is set and where it is compared.
     */
    private TextView endChatTipText;
    private TextView commentCountText;
    private TextView beginChatJifenText;
    private Button cancelEndConsultBtn;
    private Button ensureEndConsultBtn;
    private Button beginChatBtn;
    private Button ensureCommentBtn;
    private Button noCommentBtn;
    private EditText commentContentEdit;
    private RatingBar commentStar;
    private View endConsultView;
    private View commentView;
    private View commentLineView;
    private View beginChatView;
    private View noCommentView;
    private View integralConsultView;
    private View fillWhiteView;
    private ConfirmDialog commonDialog;
    private String logTag = "ConversationCommonActivity===";
    /**
     * Assigned in initConversation before setupRongUsers starts checkImStatus, so the server
     * callback and onReceived see the chat kind that is already decided.
     */
    private boolean isPersonChat; //是否与达人聊天，false时是与店员聊天
    /**
     * Price loaded by loadJifen. It stays null until that request succeeds, and both the begin
     * click and the shortfall dialog allow for that.
     */
    private GetIntegralEntity integralEntity;
    private ChatDeductionEntity chatDeductionEntity;
    /**
     * Restored in onCreate from the preference "ChatDeductionId_" + targetId and replaced whenever
     * a deduction id arrives from startChatDeduction or submitComment.
     */
    private String chatDeductionId = "";//本次聊天的流水Id
    /**
     * Optional product from the intent. When present, sendGoodsMessage sends it to the peer as a
     * goods card.
     */
    private DrugDetailInfo drugDetailInfo;

    /**
     * Must run after setContentView, because every lookup targets that layout. The panel
     * backgrounds are also given this listener. Apart from commentView, they have no case in
     * onClick, so a tap on them is consumed as a clickable view's click and does nothing.
     */
    private void initView() {
        rightTextMore = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
        endChatTipText = (TextView) findViewById(R.id.end_chat_tip_txt);
        commentCountText = (TextView) findViewById(R.id.comment_count_txt);
        beginChatJifenText = (TextView) findViewById(R.id.begin_chat_jifen_txt);
        cancelEndConsultBtn = (Button) findViewById(R.id.common_cancel_end_consult_btn);
        ensureEndConsultBtn = (Button) findViewById(R.id.common_ensure_end_consult_btn);
        ensureCommentBtn = (Button) findViewById(R.id.common_ensure_comment_btn);
        beginChatBtn = (Button) findViewById(R.id.begin_chat_bt);
        noCommentBtn = (Button) findViewById(R.id.no_comment_btn);
        commentContentEdit = (EditText) findViewById(R.id.comment_content_edit);
        commentStar = (RatingBar) findViewById(R.id.common_comment_star);
        endConsultView = findViewById(R.id.common_end_consult_view);
        commentView = findViewById(R.id.common_comment_view);
        commentLineView = findViewById(R.id.common_comment_line_view);
        beginChatView = findViewById(R.id.begin_chat_view);
        noCommentView = findViewById(R.id.no_comment_view);
        integralConsultView = findViewById(R.id.integral_consult_view);
        fillWhiteView = findViewById(R.id.fill_white_view);

        rightTextMore.setOnClickListener(this);
        cancelEndConsultBtn.setOnClickListener(this);
        ensureEndConsultBtn.setOnClickListener(this);
        ensureCommentBtn.setOnClickListener(this);
        beginChatBtn.setOnClickListener(this);
        commentView.setOnClickListener(this);
        noCommentBtn.setOnClickListener(this);
        commentLineView.setOnClickListener(this);
        endConsultView.setOnClickListener(this);
        beginChatView.setOnClickListener(this);
        noCommentView.setOnClickListener(this);
        integralConsultView.setOnClickListener(this);

        rightTextMore.setText("结束咨询");
        rightTextMore.setVisibility(View.VISIBLE);

        // One dialog is shared by the start, blacklist and shortfall prompts. Each caller sets the
        // message, positive text and listener again before show, so the last caller's setup is
        // what appears.
        commonDialog = new ConfirmDialog(this);
        commonDialog.setButtonColor(getResources().getColor(R.color.blueSky));
        commentContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  hello " shows "5/100".
                commentCountText.setText(commentContentEdit.getText().toString().trim().length() + "/100");
            }
        });
    }

    public void clickNoAction(View v) {
        ToastUtils.show("hahha");
    }

    /**
     * The hardware back key and the title back listener set in onCreate both end in exitPage.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        // Several branches read endChatTipText to tell which end flow is open: the user's own
        // request, the consultant's request, or the automatic timeout set in onReceived.
        switch (v.getId()) {
            // The analytics event carries the category only when the intent supplied one; the
            // target id is always attached.
            case R.id.begin_chat_bt:
                if (StringUtils.isNotEmpty(categoryId)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", categoryId);
                    map.put("objectId", targetId);
                    MobclickAgent.onEvent(context, "clickConsultChatBtn", map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("objectId", targetId);
                    MobclickAgent.onEvent(context, "clickConsultChatBtn", map);
                }
                // integralEntity is filled by loadJifen and is null until that succeeds. In that
                // case the caught NullPointerException makes the click do nothing. Confirming
                // starts the paid session, removes the stored end-request flag so checkImStatus
                // cannot restore an old request, and sends the product card.
                try {
                    if (!StringUtils.isEmpty(integralEntity.getJifen().getJifen())) {
                        commonDialog.setMessage("确认消耗" + integralEntity.getJifen().getJifen() + "积分开始本次咨询");
                        commonDialog.setPositiveText("开始");
                        commonDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commonDialog.dismiss();
                                startChatDeduction(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
                                PrefsUtils.removeKey(targetId + "ask_end");
                                sendGoodsMessage();
                            }
                        });
                        commonDialog.show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // Cancel means something different in each flow. For the user's own request it only
            // closes the panel. For the consultant's request it sends a type "0", status 2 notice,
            // whose success hides the panel, and stores "0" so the request is not shown again. For
            // the timeout, the button is labelled as ending the chat, so it opens the comment
            // panel without renewing.
            case R.id.common_cancel_end_consult_btn:
                if ("您确定要结束本次咨询".equals(endChatTipText.getText().toString())) {
                    endConsultView.setVisibility(View.GONE);
                    setRightButtonEnabled(true);
                    break;
                }
                if ("咨询师请求结束本次咨询".equals(endChatTipText.getText().toString())) {
                    sendSystemNotice("用户未选择结束，可能还有问题需要咨询，您可以询问用户还有什么问题", "0", 2, true);
                    setRightButtonEnabled(true);
                    PrefsUtils.putString2(targetId + "ask_end", "0");
                    break;
                }
                if ("本次咨询已超过系统自动结束时间\n您可以点击续费继续咨询".equals(endChatTipText.getText().toString())) {
                    commentView.setVisibility(View.VISIBLE);
                    endConsultView.setVisibility(View.GONE);
                }
                break;
            // Tapping the comment panel outside its controls skips commenting. It switches to the
            // begin panel, relabelled for another consultation, and reloads the price.
            // noCommentView is shown so no_comment_btn can return to the comment panel.
            case R.id.common_comment_view:
                commentView.setVisibility(View.GONE);
                beginChatBtn.setText("再次咨询");
                beginChatView.setVisibility(View.VISIBLE);
                fillWhiteView.setVisibility(View.VISIBLE);
                loadJifen();
                noCommentView.setVisibility(View.VISIBLE);
                break;
            case R.id.common_ensure_comment_btn: {
                // The score is twice the star rating. For example, 3.5 stars gives 7.0, which
                // postRating sends as "7.0" and ratingLabel maps to the fourth band.
                float rate = commentStar.getRating() * 2.0F;
                String content = commentContentEdit.getText().toString().trim();
                LogUtils.e(logTag + "rate==" + rate + "==commentContent==" + content + "==Math.round(rate)=" + Math.round(rate));
                submitComment(content, rate);
                hideKeyboard();
                Map<String, String> map = new HashMap<>();
                map.put("objectId", targetId);
                // The analytics value is the rounded score, 7 in the example above.
                MobclickAgent.onEventValue(context, "clickRateKOL", map, Math.round(rate));
                MobclickAgent.onEvent(context, "clickRateKOLBtn");
                break;
            }
            // Confirm also branches on the prompt. In the first two flows it sends a type "1" end
            // notice whose success callback opens the comment panel and calls the end endpoint. In
            // the timeout flow it renews through the same deduction request used for the first
            // start.
            case R.id.common_ensure_end_consult_btn: {
                Map<String, String> map = new HashMap<>();
                map.put("objectId", targetId);
                MobclickAgent.onEvent(context, "clickOverConsultChatBtn", map);
                if ("您确定要结束本次咨询".equals(endChatTipText.getText().toString())) {
                    // The loading dialog shown here is dismissed by either callback of
                    // sendSystemNotice.
                    ProgressDialogUtils.showLoading(context);
                    sendSystemNotice("咨询用户已确认结束咨询", "1", 1, true);
                    break;
                }
                if ("咨询师请求结束本次咨询".equals(endChatTipText.getText().toString())) {
                    sendSystemNotice("用户同意了咨询师的请求", "1", 2, true);
                    // Stores "0" so that checkImStatus treats the request as answered when the
                    // page is reopened.
                    PrefsUtils.putString2(targetId + "ask_end", "0");
                    break;
                }
                if ("本次咨询已超过系统自动结束时间\n您可以点击续费继续咨询".equals(endChatTipText.getText().toString())) {
                    // A successful deduction sends the status-0 start notice, whose callback hides
                    // the remaining panels and enables the end button again.
                    startChatDeduction(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
                    endConsultView.setVisibility(View.GONE);
                }
                break;
            }
            // Returns from the begin panel to the comment panel that the user skipped.
            case R.id.no_comment_btn:
                commentView.setVisibility(View.VISIBLE);
                beginChatView.setVisibility(View.GONE);
                fillWhiteView.setVisibility(View.GONE);
                noCommentView.setVisibility(View.GONE);
                break;
            case R.id.pubblico_layout_right_text_more: {
                try {
                    // The fragment is rebuilt before the panel opens. Failures, such as an empty
                    // fragment list, are only logged, and the panel still appears.
                    replaceConversationFragment(conversationType, targetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endChatTipText.setText("您确定要结束本次咨询");
                cancelEndConsultBtn.setText("取消");
                ensureEndConsultBtn.setText("确定");
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
                endConsultView.startAnimation(animation);
                endConsultView.setVisibility(View.VISIBLE);
                hideKeyboard();
                // Disabled so the title button cannot reopen the panel while it is showing. The
                // cancel path enables it again.
                setRightButtonEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongMessageManager.getInstance().updateExtensionModules("1", "", "");
        setContentView(R.layout.activity_conversation_common);

        getIntent().getStringExtra("uuid");
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");
        storeId = getIntent().getStringExtra("storeId");
        categoryId = getIntent().getStringExtra("categoryId");
        // The deduction id is needed when a comment is submitted after the page was closed and
        // reopened.
        chatDeductionId = PrefsUtils.getString2("ChatDeductionId_" + targetId);
        drugDetailInfo = (DrugDetailInfo) getIntent().getSerializableExtra("DrugDetailInfo");

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // initView must come before initConversation, because initConversation changes
        // rightTextMore and checkImStatus changes the panels.
        initView();
        initConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除是不想再输入框遗留内容
        RongIM.getInstance().clearTextMessageDraft(conversationType, targetId);
    }

    /**
     * 接收加入黑名单的事件，用户确认后向服务器提交拉黑请求
     *
     * @param blackNameEvent 加入黑名单的事件
     */
    public void onEvent(BlackNameEvent blackNameEvent) {
        commonDialog.setMessage("是否加将TA加入黑名单");
        commonDialog.setPositiveText("加入");
        commonDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addToBlacklist(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
            }
        });
        commonDialog.show();
    }


    @Override
    protected void onPause() {
        // The bus is unregistered so that blacklist events are not handled while the page is in
        // the background.
        super.onPause();
        AnalyticsTracker.endPageTracking(context, "IM聊天页面");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // getCurrentFocus returns null when no view has focus, and the catch covers that case.
            getCurrentFocus().clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onReceived(final io.rong.imlib.model.Message message, int i) {
        LogUtils.e("未读消息来了=======" + RongIMClient.getInstance().getTotalUnreadCount());

        // Only messages from the open chat are marked read, because the user is looking at them.
        if (message.getTargetId().equals(targetId)) {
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
        // The unread total is shown next to the back button. The change is posted with
        // runOnUiThread because it touches views.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (RongIMClient.getInstance().getTotalUnreadCount() > 0) {
                    showBackText("(" + RongIMClient.getInstance().getTotalUnreadCount() + ")");
                }
            }
        });
        // Every incoming message is passed to the shared manager for notification and preference
        // bookkeeping, whichever chat it belongs to.
        RongMessageManager.pushMessage(context, message);
        RongMessageManager.getInstance().updateChatPreferences(message);
        //判断是否是系统通知消息
        if (message != null && message.getContent() instanceof LKSystemNotificationMessage) {
            LogUtils.e(logTag + "==一条新消息===getType==" + ((LKSystemNotificationMessage) (message.getContent())).getType() + "==getContent==" + ((LKSystemNotificationMessage) (message.getContent())).getContent());
            // Type 2 is a consultant's end request. The panel uses the same prompt text that the
            // cancel and confirm branches compare against.
            if (((LKSystemNotificationMessage) (message.getContent())).getType() == 2) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The end-request panel only exists for consultant chats. Clerk chats
                        // and other peers' requests ignore type 2.
                        if (isPersonChat && message.getTargetId().equals(targetId)) {
                            try {
                                replaceConversationFragment(conversationType, targetId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideKeyboard();
                            setRightButtonEnabled(false);
                            endChatTipText.setText("咨询师请求结束本次咨询");
                            cancelEndConsultBtn.setText("取消");
                            ensureEndConsultBtn.setText("确定");
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
                            endConsultView.startAnimation(animation);
                            endConsultView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // Type 4 means the consultant blacklisted the user. The page closes only if that
            // consultant is the one in this chat.
            if (((LKSystemNotificationMessage) (message.getContent())).getType() == 4) {
                LogUtils.e(logTag + "==你麻麻，被拉黑了====");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message.getTargetId().equals(targetId)) {
                            ToastUtils.show("咨询师拉黑了您，此会话已结束！");
                            finish();
                        }
                    }
                });
            }
        } else if (message != null && message.getContent() instanceof LKEndChatMessage) {//结束用户聊天
            // An end-chat message marks the automatic timeout. The end panel is reused with its
            // buttons relabelled as end and renew, and the begin panel is hidden so the two do not
            // overlap.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!message.getTargetId().equals(targetId)) {
                        return;
                    }
                    try {
                        replaceConversationFragment(conversationType, targetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideKeyboard();
                    setRightButtonEnabled(false);
                    endChatTipText.setText("本次咨询已超过系统自动结束时间\n您可以点击续费继续咨询");
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
                    endConsultView.startAnimation(animation);
                    endConsultView.setVisibility(View.VISIBLE);
                    beginChatView.setVisibility(View.GONE);
                    cancelEndConsultBtn.setText("结束");
                    ensureEndConsultBtn.setText("续费");
                }
            });
        }
        //发送消息回执
        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"), PrefsUtils.getString2("pref_user_rong_userid"),
                message.getContent().toString(), "1", "" + message.getMessageId());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(context, "IM聊天页面");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerTypingListener();
        RongIM.setOnReceiveMessageListener(this);
    }

    /**
     * 添加会话界面，校验聊天状态，并设置融云的用户信息
     */
    private void setupRongUsers() {
        // The fragment is added first because later callbacks of checkImStatus may call
        // replaceConversationFragment, which removes fragment 0.
        addConversationFragment(conversationType, targetId);
        checkImStatus(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
        //融云的userInfo设置
        RYIUser rongUser = MessageDb.getInstance().findRongUser(PrefsUtils.getString2("pref_user_rong_userid"));
        RYIUser rongTarget = MessageDb.getInstance().findRongUser(targetId);
        if (RongIM.getInstance() != null) {
            // Cached profile data is applied only when the stored record's id matches. An empty
            // name becomes "", and an empty avatar path is parsed as an empty Uri.
            if (rongUser != null && !StringUtils.isEmpty(rongUser.getUuid()) && rongUser.getUuid().equals(PrefsUtils.getString2("pref_user_rong_userid"))) {
                RongIM.getInstance().setCurrentUserInfo(
                        new UserInfo(rongUser.getUuid(), StringUtils.isNotEmpty(rongUser.getName()) ? rongUser.getName() : "", Uri.parse(StringUtils.isNotEmpty(rongUser.getAvatarPath()) ? rongUser.getAvatarPath() : "")));
            }
            if (rongTarget != null && !StringUtils.isEmpty(rongTarget.getUuid()) && rongTarget.getUuid().equals(targetId)) {
                RongIM.getInstance().refreshUserInfoCache(
                        new UserInfo(rongTarget.getUuid(), StringUtils.isNotEmpty(rongTarget.getName()) ? rongTarget.getName() : "", Uri.parse(StringUtils.isNotEmpty(rongTarget.getAvatarPath()) ? rongTarget.getAvatarPath() : "")));
            }
        }
        // Makes RongIM attach the current user's info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 获取本次咨询需要消费的积分
     */
    private void loadJifen() {
        // On success the begin panel shows the hourly price, for example a jifen of "10" displays
        // "10积分/小时", and the end button is disabled until a session starts. A failure is only
        // logged and leaves the panels as they were.
        String url = ApiUrls.buildSignedUrl(ApiUrls.consumeJifenUrl, targetId);
        LogUtils.e(logTag + "====url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    integralEntity = JsonResponseParser.parse(json, GetIntegralEntity.class);
                    beginChatView.setVisibility(View.VISIBLE);
                    fillWhiteView.setVisibility(View.VISIBLE);
                    setRightButtonEnabled(false);
                    beginChatJifenText.setText(integralEntity.getJifen().getJifen() + "积分/小时");
                } else {
                    LogUtils.e(logTag + "====jifen==无数据");
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(logTag + "====jifen==请求失败");
            }
        });
    }

    private void exitPage() {
        finish();
    }

    /**
     * 设置会话类型，区分与店员还是与达人聊天，并初始化会话
     */
    private void initConversation() {
        // Every chat on this screen is private. The target id's prefix decides between the free
        // clerk chat and the paid consultant chat.
        conversationType = Conversation.ConversationType.PRIVATE;
        if (targetId.startsWith("b_")) {
            LogUtils.e(logTag + "==和店长店员聊天");
            isPersonChat = false;
            rightTextMore.setVisibility(View.GONE);
            // The send listener, which logs the first message and counts message kinds, is
            // registered only for clerk chats.
            registerSendListener();
        } else {
            LogUtils.e(logTag + "==和达人聊天");
            isPersonChat = true;
            rightTextMore.setVisibility(View.VISIBLE);
        }
        setupRongUsers();
        //设置标题
        loadTitle();
        // The portrait-click handler opens the tapped user's homepage but still returns false, so
        // RongIM's default handling also runs. The other callbacks return false and leave the
        // defaults in place.
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

            /**
             * 当点击用户头像后执行。
             *
             * @param context          上下文。
             * @param conversationType 会话类型。
             * @param userInfo         被点击的用户的信息。
             * @return 如果用户自己处理了点击后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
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

            /**
             * 当长按用户头像后执行。
             *
             * @param context          上下文。
             * @param conversationType 会话类型。
             * @param userInfo         被长按的用户的信息。
             * @return 如果用户自己处理了长按后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            /**
             * 当点击消息时执行。
             *
             * @param context 上下文。
             * @param view    触发点击的 View。
             * @param message 被点击的消息的实体信息。
             * @return 如果用户自己处理了点击后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }

            /**
             * 当长按消息时执行。
             *
             * @param context 上下文。
             * @param view    触发长按的 View。
             * @param message 被长按的消息的实体信息。
             * @return 如果用户自己处理了长按后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
                return false;
            }

            /**
             * 当点击链接消息时执行。
             *
             * @param context 上下文。
             * @param link    被点击的链接。
             * @return 如果用户自己处理了点击后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onMessageLinkClick(Context context, String link) {
                return false;
            }
        });
    }

    /**
     * 拉黑咨询师后向对方发送一条系统消息
     */
    private void sendBlacklistNotice() {
        // Sends a type 4 notice to the consultant, which matches the blacklist branch of
        // onReceived. The page is finished only when the send succeeds. On failure the page stays
        // open and the error callback shows nothing.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKSystemNotificationMessage.obtain("用户拉黑了咨询师", "", 4), "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        LogUtils.e(logTag + "===消息发送成功===");
                        ToastUtils.show("您拉黑了咨询师，此会话已结束！");
                        finish();
                    }
                });
    }

    /**
     * 聊天时需给对方发送一条带详情的消息
     */
    private void sendGoodsMessage() {
        // Does nothing when no product came with the intent. The service price is blanked on the
        // held object itself, so later sends within this activity also go without it.
        if (drugDetailInfo != null) {
            drugDetailInfo.servicePrice = "";//这里只想发购买价格，不想发服务价格，所以设置
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                    LKChatGoodsMessage.obtain(drugDetailInfo), "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            LogUtils.e(logTag + "===消息发送成功===");
                        }
                    });
        }

    }

    /**
     * 设置标题，没有传入标题时从服务器获取对方的用户名
     */
    private void loadTitle() {
        // A title from the intent wins. Otherwise the username of the first user in the server's
        // list is shown, and a failure leaves the title unset.
        if (StringUtils.isNotEmpty(title)) {
            showTitle(title);
            return;
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.userAvatarUsernameUrl, targetId);
        LogUtils.e("url======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    LittleUserInfoEntity littleUserInfo = JsonResponseParser.parse(json, LittleUserInfoEntity.class);
                    showTitle(littleUserInfo.getUserList().get(0).getUsername());
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 设置发送消息的监听，首次发送消息时记录咨询，并统计发送的消息类型
     */
    private void registerSendListener() {
        // This listener is global to RongIM, so it also applies to messages sent from other
        // screens until something else replaces it.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
                LogUtils.e(logTag + "====setOnSendMessageListener==onSend==" + message.getTargetId());
                // The first send is detected when the per-target marker is empty or "0". It logs a
                // type "3" consult record with the store id, and the marker is then set to "1" so
                // later sends skip the log.
                if (!StringUtils.isNotEmpty(PrefsUtils.getString2(targetId + "user_first_send_msg")) || "0".equals(PrefsUtils.getString2(targetId + "user_first_send_msg"))) {
                    postConsultLog(PrefsUtils.getString2("pref_user_rong_userid"), targetId, "", "3", storeId);
                    PrefsUtils.putString2(targetId + "user_first_send_msg", "1");
                }
                // Returning the message unchanged lets RongIM send it as it is.
                return message;
            }

            @Override
            public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                LogUtils.e(logTag + "====setOnSendMessageListener==onSent==" + message.getTargetId());
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof ImageMessage) {
                    MobclickAgent.onEvent(context, "clickChatPhotoBtn");//聊天照相按钮点击
                } else if (messageContent instanceof VoiceMessage) {
                    MobclickAgent.onEvent(context, "clickChatSendVoice");//聊天发语音按钮点击
                } else {
                    MobclickAgent.onEvent(context, "clickChatSendMessage");//聊天发送消息按钮点击
                }
                // The content type only decides which analytics event is counted; text, emoji or
                // any other kind counts as a text send.
                return true;
            }
        });
    }

    /**
     * 注册对方正在输入的文字监听
     */
    private void registerTypingListener() {
        // Matches typing events to this chat and routes them through typingHandler, whose messages
        // are handled on the thread that created the handler.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String typingTargetId, Collection<TypingStatus> typingStatuses) {
                //当输入状态的会话与当前状态会话一致时，界面显示正在输入
                if (type.equals(conversationType) && typingTargetId.equals(targetId)) {
                    // Only the first status in the collection is used. Its content type is
                    // compared with the MessageTag value declared on the text and voice message
                    // classes, and other types leave the title unchanged.
                    if (typingStatuses.size() > 0) {
                        TypingStatus typingStatus = typingStatuses.iterator().next();
                        String objectName = typingStatus.getTypingContentType();
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);//Text
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);//Voice
                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            typingHandler.sendEmptyMessage(1);
                        } else if (objectName.equals(voiceTag.value())) {
                            typingHandler.sendEmptyMessage(2);
                        }
                    } else {
                        // An empty collection means the peer stopped typing, so the title is
                        // restored.
                        typingHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so its messages change the title
     * there. Message 0 restores the title, 1 shows typing and 2 shows speaking.
     */
    private Handler typingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://正常
                    showTitle(title);
                    break;
                case 1://正在输入
                    showTitle("对方正在输入...");
                    break;
                case 2://正在讲话
                    showTitle("对方正在讲话...");
                    break;
            }
            return true;
        }
    });

    /**
     * Uses the decor view's window token, so it works whichever view currently holds the keyboard.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 通知服务器关闭此次咨询
     *
     * @param mUserId   用户id
     * @param mTargetId 用户结束聊天的id
     */
    private void sendConsultNotice(String mUserId, String mTargetId) {
        // Sends the end request and ignores the response; errors are only printed.
        String url = ApiUrls.buildSignedUrl(ApiUrls.endChatUrl, mUserId, mTargetId);
        LogUtils.e(logTag + "====url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 用户拉黑咨询师
     *
     * @param mUserId   用户id
     * @param mTargetId 咨询师id
     */
    private void addToBlacklist(String mUserId, String mTargetId) {
        // Only a response code of "0" counts as success, and it goes on to sendBlacklistNotice,
        // which closes the page. Any other code or a network error shows a toast and keeps the
        // chat open.
        String url = ApiUrls.buildSignedUrl(ApiUrls.setBlackUrl, mUserId, mTargetId);
        LogUtils.e(logTag + "===url==" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                if ("0".equals(JsonResponseParser.getCode(json))) {
                    sendBlacklistNotice();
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
     * 启动时执行此方法，
     * 向自己的后台校验是否在im中，看该用户是否可以跟此达人聊天
     * 根据接口显示对应的界面
     *
     * @param mUserId   用户id
     * @param mTargetId 用户要咨询的达人id
     */
    private void checkImStatus(String mUserId, String mTargetId) {
        // The begin panel and the loading dialog are shown before the request. The callbacks below
        // then either keep the panel or hide it, and the dialog is dismissed after the message
        // cleanup or when a request fails.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkImUrl, mUserId, mTargetId);
        LogUtils.e(logTag + "====url=" + url);
        beginChatView.setVisibility(View.VISIBLE);
        fillWhiteView.setVisibility(View.VISIBLE);
        ProgressDialogUtils.showLoading(context);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    CheckImEntity checkImEntity = JsonResponseParser.parse(json, CheckImEntity.class);
                    if (isPersonChat) {
                        // An isIm of "0" means no session is running, so the price is loaded and
                        // the begin panel stays up.
                        if ("0".equals(checkImEntity.getIsIm().getIsIm())) {
                            loadJifen();
                        } else {
                            //根据是否请求过结束咨询显示对应的界面
                            try {
                                LogUtils.e("IEEND" + PrefsUtils.getString2(targetId + "ask_end"));
                                // For a running session, the stored end flag decides the view: "0"
                                // (request answered) and any other value open the chat, and "1"
                                // reopens the consultant's end request. If the read returns null,
                                // the caught exception leaves the begin panel up.
                                String askEndState = PrefsUtils.getString2(targetId + "ask_end");
                                if (askEndState.equals("0")) {
                                    beginChatView.setVisibility(View.GONE);
                                    fillWhiteView.setVisibility(View.GONE);
                                    setRightButtonEnabled(true);
                                } else if (askEndState.equals("1")) {
                                    endChatTipText.setText("咨询师请求结束本次咨询");
                                    cancelEndConsultBtn.setText("取消");
                                    ensureEndConsultBtn.setText("确定");
                                    endConsultView.setVisibility(View.VISIBLE);
                                    beginChatView.setVisibility(View.GONE);
                                    fillWhiteView.setVisibility(View.GONE);
                                    setRightButtonEnabled(false);
                                } else {
                                    beginChatView.setVisibility(View.GONE);
                                    fillWhiteView.setVisibility(View.GONE);
                                    setRightButtonEnabled(true);
                                }
                            } catch (NullPointerException e) {
                                LogUtils.e("崩溃吧");
                            }
                            // The product card is sent again whenever an active consultation is
                            // resumed, in addition to when a session is started.
                            sendGoodsMessage();
                        }
                    }
                    LogUtils.e("在线=======" + checkImEntity.getIsIm().getIsOnline());
                    // An isOnline value of "2" marks the peer as offline, and it is captured as
                    // final for the nested callbacks.
                    final String isOnline = checkImEntity.getIsIm().getIsOnline();
                    //删除类型为3的系统消息
                    RongIMClient.getInstance().getLatestMessages(conversationType, targetId, 20,
                            new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

                        @Override
                        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                            List<io.rong.imlib.model.Message> messageList = new ArrayList<>();
                            try {
                                messageList.addAll(messages);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            LogUtils.e("为啥没删除======" + messageList.size());
                            if (messageList.size() > 0) {
                                try {
                                    int[] needDeleteIds = new int[20];
                                    int k = 0;
                                    for (io.rong.imlib.model.Message message : messageList) {
                                        MessageContent content = message.getContent();
                                        if (content != null && content instanceof LKSystemNotificationMessage
                                                && ((LKSystemNotificationMessage) content).getType() == 3) {
                                            needDeleteIds[k] = message.getMessageId();
                                            k++;
                                            LogUtils.e("为啥没删除======" + message.getMessageId());
                                        }
                                    }
                                    RongIM.getInstance().getRongIMClient().deleteMessages(needDeleteIds, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            LogUtils.e("为啥没删除======" + aBoolean);
                                            // Only after a successful delete, and only when the
                                            // peer is offline, is the offline notice inserted. The
                                            // fragment is then rebuilt so the inserted notice
                                            // appears.
                                            if (aBoolean) {
                                                if ("2".equals(isOnline)) {
                                                    //对方不在线，插入提示消息并刷新一次页面
                                                    RongMessageManager.getInstance().insertOfflineNotice(targetId);
                                                    try {
                                                        replaceConversationFragment(conversationType, targetId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            //没删除成功，不要影响后面的流程
                                        }
                                    });
                                    ProgressDialogUtils.dismissLoading();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //没有消息,判断是否在线
                                if ("2".equals(isOnline)) {
                                    //不在线，插入系统提示消息
                                    RongMessageManager.getInstance().insertOfflineNotice(targetId);
                                }
                                ProgressDialogUtils.dismissLoading();
                            }


                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            ProgressDialogUtils.dismissLoading();
                        }
                    });

                } else {
                    ProgressDialogUtils.dismissLoading();
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show(R.string.network_error);
            }
        });
    }

    /**
     * 用户点击开始聊天之后，向后台发送消息，校验积分够不够，
     * 后台校验成功之后，生成一条记录，获取该记录id，供发送消息给对方和后台评价时用
     * 同时通知达人聊天已经开始
     */

    private void startChatDeduction(final String mUserId, final String mTargetId) {
        // Runs for the first start and for each renewal. On success, the deduction id is stored
        // under "ChatDeductionId_" + targetId and the status-0 start notice is sent. The loading
        // dialog then stays up until that send's callback dismisses it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.beginImUrl, mUserId, mTargetId);
        LogUtils.e(logTag + "===url=" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {

                LogUtils.e(logTag + "==code==" + JsonResponseParser.getCode(json));
                if (JsonResponseParser.isSuccess(json)) {
                    chatDeductionEntity = JsonResponseParser.parse(json, ChatDeductionEntity.class);
                    if (chatDeductionEntity == null) {
                        ProgressDialogUtils.dismissLoading();
                        return;
                    }
                    // The id is written to preferences first and then read back, so the field
                    // matches what survives a restart.
                    PrefsUtils.putString2("ChatDeductionId_" + targetId, String.valueOf(chatDeductionEntity.getDeductionId().getDeductionId()));
                    chatDeductionId = PrefsUtils.getString2("ChatDeductionId_" + targetId);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("channel", "咨询");
                    map.put("objectId", mTargetId);
                    MobclickAgent.onEvent(activity, "reduceIntegral", map);//积分消费
                    //聊天开始成功，发送系统消息
                    sendSystemNotice("咨询用户已开启咨询", "", 0, false);
                } else if ("3".equals(JsonResponseParser.getCode(json))) {
                    //积分不够
                    ProgressDialogUtils.dismissLoading();
                    GetIntegralEntity getIntegralEntity = JsonResponseParser.parse(json, GetIntegralEntity.class);
                    commonDialog.setMessage((integralEntity != null ? "本次咨询需要" + integralEntity.getJifen().getJifen() + "积分，" : "") + "您还需要" + getIntegralEntity.getJifen().getJifen() + "积分才能咨询");
                    commonDialog.setPositiveText("去赚积分");
                    commonDialog.setNegativeText("不用了");
                    commonDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commonDialog.dismiss();
                            Intent intent = new Intent(activity, MyPointActivity.class);
                            startActivity(intent);
                        }
                    });
                    commonDialog.show();
                } else {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("数据出错！");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("请检查网络连接！");
            }
        });
    }

    /**
     * 移除当前的第一个Fragment，并重新添加该聊天类型对应的会话Fragment
     *
     * @param type     对话类型
     * @param targetId 目标id
     */
    private void replaceConversationFragment(Conversation.ConversationType type, String targetId) {
        // Removes the fragment at index 0 and adds a fresh ConversationFragment in a second
        // transaction, which makes the list reload. commitAllowingStateLoss lets this run from
        // async callbacks even after the activity state has been saved. An empty fragment list
        // throws, so callers wrap it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentChild = getSupportFragmentManager().getFragments().get(0);
        transaction.remove(fragmentChild);
        transaction.commitAllowingStateLoss();


        UriFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.add(R.id.rong_content, fragment);
        transaction1.commitAllowingStateLoss();
    }

    /**
     * 添加该聊天类型对应的会话Fragment
     *
     * @param type     type
     * @param targetId targetId
     */
    private void addConversationFragment(Conversation.ConversationType type, String targetId) {
        // Uses plain commit, which is only allowed before the activity state is saved. It is
        // reached from onCreate through setupRongUsers.
        UriFragment fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        LogUtils.e("uri=" + uri);
        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();
    }

    /**
     * 设置右边区域点击和颜色的前端判断
     *
     * @param enable 是否可点击
     */
    private void setRightButtonEnabled(boolean enable) {
        // Besides the enabled flag, the text turns dark grey (#333333) when enabled and light grey
        // (#999999) when disabled.
        if (enable) {
            rightTextMore.setEnabled(true);
            rightTextMore.setTextColor(Color.parseColor("#333333"));
        } else {
            rightTextMore.setEnabled(false);
            rightTextMore.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 向达人发送评价信息
     *
     * @param content 评论内容
     * @param tip     印象如：极差，失望，一般，满意，非常满意
     * @param star    多少个星 star
     */
    private void sendCommentMessage(String content, String tip, int star) {
        // The star count is sent as a string. On success the draft is cleared, the comment panel
        // gives way to the begin panel and the price is reloaded for another consultation. On
        // failure the error callback shows nothing.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKChatCommentMessage.obtain(content, tip, String.valueOf(star)), "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        LogUtils.e(logTag + "===消息发送成功===");
                        //清除是不想再输入框遗留内容
                        RongIMClient.getInstance().clearTextMessageDraft(conversationType, targetId);
                        commentView.setVisibility(View.GONE);
                        beginChatView.setVisibility(View.VISIBLE);
                        fillWhiteView.setVisibility(View.VISIBLE);
                        loadJifen();
                    }
                });
    }

    /**
     * 点击提交评价按钮，先判断是否已经得到了chatDeductionId
     * 如果有，则直接发送请求，如果没有，则先请求获取chatDeductionId，成功后再提交评价
     *
     * @param content 评论内容
     * @param rate    分数，星级的两倍
     */
    private void submitComment(final String content, final float rate) {
        // A cached deduction id goes straight to postRating. Otherwise one is fetched first, and
        // only response code "0" continues. Other codes and network errors end silently with no
        // toast.
        if (!StringUtils.isEmpty(chatDeductionId)) {
            try {
                postRating(rate, content, chatDeductionId);
            } catch (NullPointerException e) {
                LogUtils.e("崩溃啦");
            }

        } else {
            String url = ApiUrls.buildSignedUrl(ApiUrls.beforeCommentUrl, PrefsUtils.getString2("pref_user_rong_userid"), targetId);
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    switch (JsonResponseParser.getCode(json)) {
                        case "0":
                            chatDeductionEntity = JsonResponseParser.parse(json, ChatDeductionEntity.class);
                            PrefsUtils.putString2("ChatDeductionId_" + targetId, String.valueOf(chatDeductionEntity.getDeductionId().getDeductionId()));
                            chatDeductionId = String.valueOf(chatDeductionEntity.getDeductionId().getDeductionId());
                            LogUtils.e("chatDeductionId=" + chatDeductionId);
                            //有效了，继续请求接口
                            postRating(rate, content, chatDeductionId);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void postRating(final float rate, final String content, String deductionId) {
        // A score that rounds to 0, for example 0.2 stars giving 0.4, is rejected with a prompt
        // before any request is made.
        if (Math.round(rate) <= 0) {
            ToastUtils.show("请为咨询师评分");
            return;
        }
        // The score goes into the URL as a float string, for example "7.0", while the chat message
        // gets the rounded int 7.
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentDarenUrl, PrefsUtils.getString2("pref_user_rong_userid"), targetId, "" + rate, content, deductionId);

        LogUtils.e(logTag + "==========url=发送成功啦" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (!JsonResponseParser.isSuccess(json)) {
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("数据出错！");
                    return;
                }
                // The form is reset once the server accepts the rating, even if the chat message
                // sent afterwards fails.
                sendCommentMessage(content, ratingLabel(rate), Math.round(rate));
                commentContentEdit.setText("");
                commentStar.setRating(0);
                ProgressDialogUtils.dismissLoading();
            }

            @Override
            public void onError(Exception e) {

                ProgressDialogUtils.dismissLoading();
            }
        });
    }

    /**
     * status 0开始会话 1结束会话 2请求结束会话
     *
     * @param content 消息内容
     * @param type    消息类型
     * @param status  会话状态
     */
    private void sendSystemNotice(String content, String type, int status, boolean needinsert) {
        // The peer receives the notice as LKSystemNotificationMessage. The success handling
        // depends on the type and status: type "1" with status 1 or 2 ends the session, status 0
        // starts it, and type "0" with status 2 only hides the end panel. Both callbacks dismiss
        // the loading dialog.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                LKSystemNotificationMessage.obtain(content, type, status), "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        LogUtils.e(logTag + "===消息发送失败==errorCode=" + errorCode.getMessage());
                        ToastUtils.show("网络错误，请检查连接");
                        ProgressDialogUtils.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        LogUtils.e(logTag + "===消息发送成功===");
                        ProgressDialogUtils.dismissLoading();
                        // On an end, the comment panel opens and the server is told the session is
                        // closed.
                        if ("1".equals(type) && (status == 1 || status == 2)) {
                            //结束会话了
                            setRightButtonEnabled(false);
                            commentView.setVisibility(View.VISIBLE);
                            endConsultView.setVisibility(View.GONE);
                            sendConsultNotice(PrefsUtils.getString2("pref_user_rong_userid"), targetId);
                        } else if (status == 0) {
                            //开启会话了
                            setRightButtonEnabled(true);
                            beginChatView.setVisibility(View.GONE);
                            endConsultView.setVisibility(View.GONE);
                            fillWhiteView.setVisibility(View.GONE);
                            noCommentView.setVisibility(View.GONE);
                            setRightButtonEnabled(true);
                            // The type "1" consult log records each paid start. The store id and
                            // category are left empty here.
                            postConsultLog(PrefsUtils.getString2("pref_user_rong_userid"), targetId, "", "1", "");
                        } else if ("0".equals(type) && status == 2) {
                            endConsultView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 向后台记录咨询状态
     */
    private void postConsultLog(String mUserId, String mTargetId, String storeId, String type, String categoryId) {
        // Records a consult event: type "1" for a paid start and "3" for a first clerk message.
        // The response is ignored.
        String url = ApiUrls.buildSignedUrl(ApiUrls.beginChatUrl, mUserId, mTargetId, storeId, type, categoryId);
        LogUtils.e(logTag + "===url+" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Splits the 0 to 10 score into bands two wide. For example, 5.0 falls in the third band and
     * 9.0 in the fifth. Anything above 10 returns an empty label.
     */
    private String ratingLabel(float r) {
        String st;
        if (r <= 2) {
            st = "极差";
        } else if (r <= 4) {
            st = "失望";
        } else if (r <= 6) {
            st = "一般";
        } else if (r <= 8) {
            st = "满意";
        } else if (r <= 10) {
            st = "非常满意";
        } else {
            st = "";
        }
        return st;
    }
}
