/*
 * Shows the signed-in user's private chats from the Rong IM client, with names and avatars filled
 * in from an HTTP user lookup. Each refresh (in onResume, on an incoming message, after a delete)
 * takes out the conversation whose target id equals serviceTargetId for the pinned header row. It
 * then fills either one common list or two tabbed lists (consult and peer), as chosen by a stored
 * preference read in initView. The three entity lists are cleared and refilled in place, so the
 * adapters built once in setAdapter keep pointing at current data. A tap goes through a blacklist
 * check in OpenConversationCallback before a chat screen opens, and a long-press deletes the
 * conversation after confirmation.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.adapter.ConversationListAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.ConversationListEntity;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyConversationListActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener,
        RongIM.UserInfoProvider {

    private View twoListView;
    private View noMessageView;
    private TextView noMessageText;
    /**
     * Holds 1 for the consult tab and 2 for the peer tab; refreshConversations reads it to decide
     * which tab's list or empty view to show after new data arrives.
     */
    private int currentTab = 1; // 默认显示问药列表
    /**
     * Static and shared; refreshList compares every conversation's target id to it to pick out the
     * header conversation, and the secretary row opens a chat with it.
     */
    public static String serviceTargetId = ""; // 官方账号
    private String logTag = "";
    /**
     * Cleared after the first successful lookup, so only the first refresh shows a blocking
     * progress dialog and later refreshes update quietly.
     */
    private boolean firstLoad = true;
    private ListView commonListView, consultListView, peerListView;
    /**
     * These three lists are the adapters' backing data; they are only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to update each list view.
     */
    private List<ConversationListEntity> commonConversations = new ArrayList<ConversationListEntity>();
    private List<ConversationListEntity> consultConversations = new ArrayList<ConversationListEntity>();
    private List<ConversationListEntity> peerConversations = new ArrayList<ConversationListEntity>();
    private ConversationListAdapter commonAdapter, consultAdapter, peerAdapter;
    private TextView consultTitleText, peerTitleText, consultTitleRed, peerTitleRed;
    private View consultTitleView, peerTitleView, secretaryLayout, secretaryLine;
    private View consultTitleLine, peerTitleLine;

    private CircleImageView avatarView;
    private TextView nameView, timeView, contentView, unreadView;

    /**
     * Package-private because OpenConversationCallback replaces it with an unblock prompt; after
     * that, long-press handlers set their delete listener on the replacement dialog.
     */
    ConfirmDialog confirmDialog;
    /**
     * Set once in initView from the stored preference; true means the single common list is used
     * and the two tabbed lists are never filled.
     */
    private boolean normalUser ;

    private void initView() {
        commonListView = (ListView) findViewById(R.id.common_conversation_lv);
        consultListView = (ListView) findViewById(R.id.consult_lv);
        peerListView = (ListView) findViewById(R.id.peer_lv);
        secretaryLayout = findViewById(R.id.ll_secretary);
        secretaryLine = findViewById(R.id.zsyd_secretary_line);

        avatarView = (CircleImageView) findViewById(R.id.img_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        unreadView = (TextView) findViewById(R.id.red_circle);

        twoListView = findViewById(R.id.two_list_view);
        consultTitleView = findViewById(R.id.consult_list_title_view);
        peerTitleView = findViewById(R.id.peer_list_title_view);
        consultTitleLine = findViewById(R.id.consult_list_title_line);
        peerTitleLine = findViewById(R.id.peer_list_title_line);
        consultTitleText = (TextView) findViewById(R.id.consult_list_title_text);
        consultTitleRed = (TextView) findViewById(R.id.consult_list_title_red);
        peerTitleText = (TextView) findViewById(R.id.peer_list_title_text);
        peerTitleRed = (TextView) findViewById(R.id.peer_list_title_red);

        noMessageView = findViewById(R.id.no_message_view);
        noMessageText = (TextView) findViewById(R.id.no_message_text);
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("您确定要删除该会话吗？");
        // The preference value "0" selects the single common list with the secretary divider; any
        // other value, including a missing one, selects the two-tab layout.
        if ("0".equals(PrefsUtils.getString2("pref_open_chat"))) { // 0 显示单一会话列表,否则显示问药/同行两个列表
            commonListView.setVisibility(View.VISIBLE);
            secretaryLine.setVisibility(View.VISIBLE);
            normalUser = true;
        } else {
            twoListView.setVisibility(View.VISIBLE);
            normalUser=false;
        }

        // Each tab click sets currentTab first, then shows that tab's list only if it has rows,
        // otherwise the shared empty view; refreshConversations repeats the same rule after each
        // reload.
        consultTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "");
                MobclickAgent.onEvent(context, "clickIMMessageCell", map);
                currentTab = 1;
                consultTitleText.setTextColor(Color.parseColor(""));
                peerTitleText.setTextColor(Color.parseColor(""));
                consultTitleLine.setVisibility(View.VISIBLE);
                peerTitleLine.setVisibility(View.INVISIBLE);
                peerListView.setVisibility(View.GONE);
                if (consultConversations.size() > 0) {
                    consultListView.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                } else {
                    consultListView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                    noMessageText.setText("");
                }
            }
        });
        peerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "");
                MobclickAgent.onEvent(context, "clickIMMessageCell", map);
                currentTab = 2;
                consultTitleText.setTextColor(Color.parseColor(""));
                peerTitleText.setTextColor(Color.parseColor(""));
                consultTitleLine.setVisibility(View.INVISIBLE);
                peerTitleLine.setVisibility(View.VISIBLE);
                consultListView.setVisibility(View.GONE);
                if (peerConversations.size() > 0) {
                    peerListView.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                } else {
                    peerListView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                    noMessageText.setText("暂无同行消息");
                }
            }
        });

        // The header row opens the service account's chat, but only while the IM kit instance
        // exists and the network is up; otherwise it shows a toast or does nothing.
        secretaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "");
                MobclickAgent.onEvent(context, "clickIMMessageCell", map);
                if (RongIM.getInstance() != null) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, ConversationZYActivity.class);
                        intent.putExtra("targetId", serviceTargetId);
                        intent.putExtra("title", "");
                        startActivity(intent);
                    } else {
                        ToastUtils.show("");
                    }
                }
            }
        });

        // Both listener setups need the list views found above, so they must stay after the
        // findViewById calls.
        setItemSimpleClick();
        setItemLongClick();
    }


    /**
     * Answers the IM kit's user lookups from the local MessageDb cache, which
     * updateTopConversation and OpenConversationCallback fill. Returns null when the id is not
     * cached or the stored uuid differs, and replaces an empty name or avatar with a fixed
     * fallback before building the UserInfo.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        RYIUser rongUser = MessageDb.getInstance().findRongUser(userId);//根据 userId 查询对应的用户信息返回给融云 SDK
        if (rongUser == null) return null;
        UserInfo mUserInfo;
        if (rongUser.getUuid().equals(userId)) {
            mUserInfo = new UserInfo(rongUser.getUuid(), StringUtils.isNotEmpty(rongUser.getName()) ?
                    rongUser.getName() : "", Uri.parse(StringUtils.isNotEmpty(rongUser.getAvatarPath()) ?
                    rongUser.getAvatarPath() : ""));
            return mUserInfo;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation_list);

        showTitle("");
        showBackButton();
        // initView must run before setAdapter, because the adapters are attached to list views
        // that initView looks up.
        initView();
        setAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(context, "");
    }

    /**
     * Runs for each incoming IM message while this activity is the registered listener. It updates
     * chat preferences, tips and the notification, then starts a full list refresh and records the
     * message detail with the current user's Rong id in both user fields. It always returns true.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        LogUtils.e("im===onReceived===" + logTag + "getConversationType==" + message.getConversationType() + "getTargetId==" + message.getTargetId());
        RongMessageManager.getInstance().updateChatPreferences(message);
        RongMessageManager.insertTopTips(message.getTargetId());
        RongMessageManager.pushMessage(context, message);
        refreshList();

        //增加消息记录
        RongMessageManager.getInstance().sendMessageDetail(message.getTargetId(), PrefsUtils.getString2("pref_user_rong_userid"), PrefsUtils.getString2("pref_user_rong_userid"),
                message.getContent().toString(), "1", message.getMessageId() + "");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.startPageTracking(context, "");
        // Registering here on every resume makes this activity the receive listener and user info
        // provider while it is visible; the refresh then picks up anything that changed while it
        // was paused.
        RongIM.setOnReceiveMessageListener(this);
        RongIM.setUserInfoProvider(MyConversationListActivity.this, true);
        refreshList();
    }


    /**
     * 设置长按事件
     */
    private void setItemLongClick() {
        // Every long-press replaces the single shared dialog's confirm listener, so confirming
        // deletes only the most recently pressed row. The index is looked up only when the user
        // confirms, and a refresh may have cleared and refilled the list in between, so any
        // exception from the lookup is caught and printed.
        commonListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                LogUtils.e(logTag + "position==" + position + "" + l);
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        try {
                            deleteConversation(commonConversations.get(position).getUuid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                confirmDialog.show();
                return true;
            }
        });
        // Same flow as the common list, but the index is read from the consult list.
        consultListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                LogUtils.e(logTag + "position==" + position + "" + l);
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        try {
                            deleteConversation(consultConversations.get(position).getUuid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                confirmDialog.show();
                return true;
            }
        });
        // Same flow again, reading the index from the peer list.
        peerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                LogUtils.e(logTag + "position==" + position + "" + l);
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        try {
                            deleteConversation(peerConversations.get(position).getUuid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                confirmDialog.show();
                return true;
            }
        });
    }

    /**
     * Removes the private conversation in the IM client; on success the whole list is reloaded
     * instead of removing the row locally, and on failure only a toast is shown.
     */
    private void deleteConversation(String uuid) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, uuid, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.show("");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                refreshList();
            }
        });
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        // Each adapter keeps the list instance passed here, so these lists must never be
        // reassigned later.
        commonAdapter = new ConversationListAdapter(context, commonConversations);
        consultAdapter = new ConversationListAdapter(context, consultConversations);
        peerAdapter = new ConversationListAdapter(context, peerConversations);
        commonListView.setAdapter(commonAdapter);
        consultListView.setAdapter(consultAdapter);
        peerListView.setAdapter(peerAdapter);
    }

    /**
     * 设置会话详情页点击事件
     */
    private void setItemSimpleClick() {
        // The type codes passed to openConversation ("1" common, "2" consult, "3" peer) are read
        // by OpenConversationCallback to choose which chat screen to open.
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(logTag + "position==" + position + "" + id);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openConversation(commonConversations.get(position).getUuid(),
                            commonConversations.get(position).getName(),
                            commonConversations.get(position).getAvatarPath(),
                            "1");
                } else {
                    ToastUtils.show("");
                }
            }
        });
        consultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(logTag + "position==" + position + "" + id);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openConversation(consultConversations.get(position).getUuid(),
                            consultConversations.get(position).getName(),
                            consultConversations.get(position).getAvatarPath(),
                            "2");
                } else {
                    ToastUtils.show("");
                }
            }
        });
        peerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(logTag + "position==" + position + "" + id);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    openConversation(peerConversations.get(position).getUuid(),
                            peerConversations.get(position).getName(),
                            peerConversations.get(position).getAvatarPath(),
                            "3");
                } else {
                    ToastUtils.show("");
                }
            }
        });
    }

    /**
     * 获取合并后的会话列表
     */
    private void refreshList() {
        // Splits the IM client's conversation list into the service account's conversation and all
        // the others. If the result is null, an empty list and a null header are passed on, so the
        // user lookup still runs for the service account alone.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e(logTag + "会话列表获取失败==errorCode==" + errorCode);
                showNoData();
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                LogUtils.e(logTag + "会话列表获取成功==conversations==" + conversations);
                List<Conversation> list = new ArrayList<Conversation>();
                Conversation serviceConversation = null;
                if (conversations != null) {
                    for (Conversation temp : conversations) {
                        if (!serviceTargetId.equals(temp.getTargetId())) {
                            list.add(temp);
                        } else {
                            serviceConversation = temp;
                        }
                    }
                }
                refreshConversations(list, serviceConversation);
            }
        });
    }

    /**
     * 会话点击事件,跳转详情页前,先检测是否已拉黑
     */
    private void openConversation(String cUid, String title, String avatarUrl, String type) {
        // Shows a loading dialog before the blacklist check request; OpenConversationCallback
        // dismisses it on success or error and then decides whether to open the chat.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkBlackDarenUrl,
                PrefsUtils.getString2("pref_user_rong_userid"), cUid);
        LogUtils.e(logTag + "==url==" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new OpenConversationCallback(this, type, cUid, title, avatarUrl));
    }

    /**
     * 检测就将人从黑名单中移除
     */
    void checkAndOpenConversation(String cuid, String type, String title, String avatarUrl) {
        LogUtils.e(logTag + "==cuid==" + cuid + "==type==" + type + "==title==" + title);
        String url = ApiUrls.buildSignedUrl(ApiUrls.cancelBlackDarenUrl,
                PrefsUtils.getString2("pref_user_rong_userid"), cuid);
        LogUtils.e(logTag + "==url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (JsonResponseParser.isSuccess(json)) {
                    openConversation(cuid, title, avatarUrl, type);
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("");
            }
        });
    }

    /**
     * 开始获取会话相关详情信息
     */
    private void refreshConversations(final List<Conversation> list, final Conversation latest) {
        String uuids = serviceTargetId;
        for (Conversation conversation : list) {
            uuids += "," + conversation.getTargetId() + ",";
        }
        if (uuids.endsWith(",")) {
            uuids = uuids.substring(0, uuids.length() - 1);
        }
        LogUtils.e("" + uuids);
        if (firstLoad) {
            ProgressDialogUtils.showLoading(context);
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.userAvatarUsernameUrl, uuids);
        LogUtils.e("url======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // The loading dialog is dismissed and firstLoad is cleared on any HTTP success,
                // even when the response reports failure, so later refreshes never show the dialog
                // again.
                ProgressDialogUtils.dismissLoading();
                firstLoad = false;
                if (JsonResponseParser.isSuccess(json)) {
                    LittleUserInfoEntity littleUserInfoEntity = JsonResponseParser.parse(json, LittleUserInfoEntity.class);
                    // The header row is built either way: with a latest conversation it gets the
                    // unread count, time and message summary; without one it gets only the name
                    // and avatar. In both cases these come from the first user entry in the
                    // response.
                    if (latest != null) {
                        ConversationListEntity serviceConversation = new ConversationListEntity();
                        serviceConversation.setUuid(serviceTargetId);
                        serviceConversation.setUnreadNum(latest.getUnreadMessageCount() + "");
                        serviceConversation.setTime(DateUtils2.formatRelativeMillis(latest.getReceivedTime()));
                        serviceConversation.setContent(getMessageSummary(latest.getLatestMessage()));
                        serviceConversation.setName(littleUserInfoEntity.getUserList().get(0).getUsername());
                        serviceConversation.setAvatarPath(littleUserInfoEntity.getUserList().get(0).getAvatar());
                        updateTopConversation(serviceConversation);
                    } else {
                        ConversationListEntity serviceConversation = new ConversationListEntity();
                        serviceConversation.setUuid(serviceTargetId);
                        serviceConversation.setName(littleUserInfoEntity.getUserList().get(0).getUsername());
                        serviceConversation.setAvatarPath(littleUserInfoEntity.getUserList().get(0).getAvatar());
                        updateTopConversation(serviceConversation);
                    }
                    if (littleUserInfoEntity.getUserList().size() < 1) {
                        LogUtils.e(logTag + "littleUserInfoEntity==size==" + littleUserInfoEntity.getUserList().size());
                    } else {
                        // Each conversation is matched to user entries by Rong cloud uid through
                        // nested loops. A conversation with no matching entry is dropped from the
                        // list, and several matching entries each add their own row.
                        if (normalUser) {
                            LogUtils.e(logTag + "自己是普通用户");

                            commonConversations.clear();
                            for (Conversation conversation : list) {
                                for (LittleUserInfoEntity.LittleUserInfo littleUserInfo : littleUserInfoEntity.getUserList()) {
                                    if (conversation.getTargetId().equals(littleUserInfo.getRongCloudUid())) {
                                        ConversationListEntity vo = new ConversationListEntity();
                                        vo.setUuid(conversation.getTargetId());
                                        vo.setUnreadNum(conversation.getUnreadMessageCount() + "");
                                        vo.setTime(DateUtils2.formatRelativeMillis(conversation.getReceivedTime()));
                                        vo.setContent(getMessageSummary(conversation.getLatestMessage()));
                                        vo.setName(littleUserInfo.getUsername());
                                        vo.setAvatarPath(littleUserInfo.getAvatar());
                                        commonConversations.add(vo);
                                    }
                                }
                            }
                            commonAdapter.notifyDataSetChanged();
                            // Saves the rebuilt rows to MessageDb after the adapter is notified,
                            // so the stored copy matches what is on screen.
                            MessageDb.getInstance().saveConversations(commonConversations);
                        } else {
                            LogUtils.e(logTag + "");
                            consultConversations.clear();
                            peerConversations.clear();
                            for (Conversation conversation : list) {
                                for (LittleUserInfoEntity.LittleUserInfo littleUserInfo : littleUserInfoEntity.getUserList()) {
                                    if (conversation.getTargetId().equals(littleUserInfo.getRongCloudUid())) {
                                        // The prefix test on the target id decides whether a
                                        // matched conversation goes to the consult list or the
                                        // peer list; the same test is used again for the unread
                                        // totals below.
                                        if (conversation.getTargetId().startsWith("")) {
                                            ConversationListEntity vo = new ConversationListEntity();
                                            vo.setUuid(conversation.getTargetId());
                                            vo.setUnreadNum(conversation.getUnreadMessageCount() + "");
                                            vo.setTime(DateUtils2.formatRelativeMillis(conversation.getReceivedTime()));
                                            vo.setContent(getMessageSummary(conversation.getLatestMessage()));
                                            vo.setName(littleUserInfo.getUsername());
                                            vo.setAvatarPath(littleUserInfo.getAvatar());
                                            consultConversations.add(vo);
                                        } else {
                                            ConversationListEntity vo = new ConversationListEntity();
                                            vo.setUuid(conversation.getTargetId());
                                            vo.setUnreadNum(conversation.getUnreadMessageCount() + "");
                                            vo.setTime(DateUtils2.formatRelativeMillis(conversation.getReceivedTime()));
                                            vo.setContent(getMessageSummary(conversation.getLatestMessage()));
                                            vo.setName(littleUserInfo.getUsername());
                                            vo.setAvatarPath(littleUserInfo.getAvatar());
                                            peerConversations.add(vo);
                                        }
                                    }
                                }
                            }
                            consultAdapter.notifyDataSetChanged();
                            peerAdapter.notifyDataSetChanged();
                            MessageDb.getInstance().saveConversations(consultConversations);
                            MessageDb.getInstance().saveConversations(peerConversations);
                            // Repeats the tab click visibility rule for whichever tab is current,
                            // because the list just refilled may have changed between empty and
                            // non-empty.
                            if (currentTab == 1) {
                                if (consultConversations.size() > 0) {
                                    consultListView.setVisibility(View.VISIBLE);
                                    noMessageView.setVisibility(View.GONE);
                                } else {
                                    consultListView.setVisibility(View.GONE);
                                    noMessageView.setVisibility(View.VISIBLE);
                                    noMessageText.setText("");
                                }
                            } else {
                                if (peerConversations.size() > 0) {
                                    peerListView.setVisibility(View.VISIBLE);
                                    noMessageView.setVisibility(View.GONE);
                                } else {
                                    peerListView.setVisibility(View.GONE);
                                    noMessageView.setVisibility(View.VISIBLE);
                                    noMessageText.setText("暂无同行消息");
                                }
                            }
                        }
                        // Unread counts are summed over all non-service conversations, whether or
                        // not a user entry matched them. Example: consult conversations with 2 and
                        // 3 unread give 5, so the consult red dot is shown, while a peer total of
                        // 0 hides the peer dot.
                        int consultUnread = 0, peerUnread = 0;
                        for (Conversation conversation : list) {
                            if (conversation.getTargetId().startsWith("")) {
                                consultUnread += conversation.getUnreadMessageCount();
                            } else {
                                peerUnread += conversation.getUnreadMessageCount();
                            }
                        }
                        if (consultUnread > 0) {
                            consultTitleRed.setVisibility(View.VISIBLE);
                        } else {
                            consultTitleRed.setVisibility(View.GONE);
                        }
                        if (peerUnread > 0) {
                            peerTitleRed.setVisibility(View.VISIBLE);
                        } else {
                            peerTitleRed.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    /**
     * Fills the pinned header views and caches the service account in MessageDb so getUserInfo can
     * answer for it. The header row stays hidden until this runs after the first successful
     * lookup. The unread badge shows only for a non-empty count above zero: "4" shows 4, while "0"
     * or a count that was never set hides it.
     */
    private void updateTopConversation(ConversationListEntity serviceConversation) {
        ImageLoaderUtil.displayImageNoScale(context, avatarView, serviceConversation.getAvatarPath());
        nameView.setText(serviceConversation.getName());
        timeView.setText(serviceConversation.getTime());
        contentView.setText(serviceConversation.getContent());
        if (StringUtils.isNotEmpty(serviceConversation.getUnreadNum()) && Integer.parseInt(serviceConversation.getUnreadNum()) > 0) {
            unreadView.setText(serviceConversation.getUnreadNum());
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
        RYIUser vo = new RYIUser();
        vo.setUuid(serviceConversation.getUuid());
        vo.setName(serviceConversation.getName());
        vo.setAvatarPath(serviceConversation.getAvatarPath());
        vo.setUnreadNum(serviceConversation.getUnreadNum());
        vo.setTime(serviceConversation.getTime());
        vo.setContent(serviceConversation.getContent());
        MessageDb.getInstance().saveRongUser(vo);
        secretaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取不同的消息类型
     */
    private String getMessageSummary(MessageContent message) {
        String summary = "";
        if (message instanceof TextMessage) {
            summary = ((TextMessage) message).getContent();
        } else if (message instanceof ImageMessage) {
            summary = "";
        } else if (message instanceof VoiceMessage) {
            summary = "";
        } else if (message instanceof LKSystemNotificationMessage) {
            summary = ((LKSystemNotificationMessage) message).getContent();
        } else if (message instanceof LKChatCommentMessage) {
            summary = "";
        } else if (message instanceof LKEndChatMessage) {
            summary = "";
        } else if (message instanceof LKChatTipsMessage) {
            summary = "";
        } else if (message instanceof LKChatGoodsMessage) {
            LKChatGoodsMessage goodsMessage = (LKChatGoodsMessage) message;
            summary = goodsMessage.getContent();
        }
        return summary;
    }


}
