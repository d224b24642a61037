package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.MessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.Message;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NotificationUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener {
    @BindView(R.id.lv_message)
    PullToRefreshListView lvMessage;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.tv_message_unread)
    TextView tvMessageUnread;
    @BindView(R.id.tv_all_read)
    TextView tvAllRead;
    @BindView(R.id.rl_message_unread)
    RelativeLayout rlMessageUnread;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_top_tip)
    RelativeLayout rlTopTip;
    private MessageAdapter messageAdapter;

    private List<Message.MessageInfo> messages = new ArrayList<Message.MessageInfo>();

    private ConfirmDialog dialog;

    private Message messageData;

    private boolean firstLoad = true;

    private int unreadCount = 0;

    private void initView() {
        ButterKnife.bind(this);

        showBackButton();
        showTitle("");

        initTopTip();
        lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMessages();
            }
        });

        messageAdapter = new MessageAdapter(this, messages);
        lvMessage.setAdapter(messageAdapter);
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!"4".equals(messages.get(position - 1).typeId)) {
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("Message", (Serializable) messages.get(position - 1));
                    startActivity(intent);
                } else {
                    navigateTo(MyConversationListActivity.class);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    private void checkMessageStatus() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.readMsgUrl, getUserId2());
        LoadingDialog.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String root) {
                LoadingDialog.dismissLoading();
                switch (JsonResponseParser.getCode(root)) {
                    case "0":
                        loadMessages();
                        break;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(root));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    private void markAllRead() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtils.e("会话列表获取失败==errorCode==" + e);
            }

            @Override
            public void onSuccess(List<Conversation> conversationList) {
                if (conversationList != null && conversationList.size() > 0) {
                    for (Conversation conversation : conversationList) {
                        if (conversation.getUnreadMessageCount() > 0) {
                            RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId());
                        }
                    }
                }
                checkMessageStatus();
            }

        });
    }

    private int updateUnreadCount() {
        unreadCount = RongIMClient.getInstance().getTotalUnreadCount() + Integer.parseInt(messageData.unReadCount);
        if (unreadCount > 0) {
            tvAllRead.setEnabled(true);
            tvAllRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMarkAllReadDialog();
                }
            });
            tvAllRead.setTextColor(getResources().getColor(R.color.blackOne));
        } else {
            tvAllRead.setEnabled(false);
            tvAllRead.setTextColor(getResources().getColor(R.color.warmGreyFive));
        }
        return unreadCount;
    }

    private void initTopTip() {
        tvTopTip.setText("打开系统通知，及时收到物流优惠等消息");
        if (NotificationUtil.isNotificationEnabled(context)) {
            rlTopTip.setVisibility(View.GONE);
        } else {
            rlTopTip.setVisibility(View.VISIBLE);
        }
    }

    private void showMarkAllReadDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) "是否一键已读\n所有的未读消息");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                markAllRead();

                MessageActivity.this.dialog.dismiss();

            }
        });
        dialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadMessages();
        }
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RongIM.setOnReceiveMessageListener(null);
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoggedIn()) {
            loadMessages();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadMessages();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }

        RongIM.setOnReceiveMessageListener(this);
        MobclickAgent.onPageStart("");
    }

    @OnClick({R.id.ll_hide_top_tip, R.id.rl_top_tip})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_hide_top_tip:
                rlTopTip.setVisibility(View.GONE);
                break;
            case R.id.rl_top_tip:
                NotificationUtil.openNotificationSettings(context);
                break;
        }
    }

    public void loadMessages() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.messageHomeUrl, getUserId2());
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String root) {
                firstLoad = false;
                lvMessage.onRefreshComplete();
                hideLoading();
                rlMessageUnread.setVisibility(View.VISIBLE);
                switch (JsonResponseParser.getCode(root)) {
                    case "0":
                        messageData = JsonResponseParser.parse(root, Message.class);
                        messages.clear();
                        int mRongUnread = RongIMClient.getInstance().getTotalUnreadCount();
                        for (int i = 0; i < messageData.list.size(); i++) {
                            if ("4".equals(messageData.list.get(i).typeId)) {
                                if (mRongUnread > 0) {
                                    messageData.list.get(i).isRead = "";
                                } else {
                                    messageData.list.get(i).isRead = "";
                                }
                            }
                        }
                        messages.addAll(messageData.list);
                        messageAdapter.notifyDataSetChanged();
                        llTop.setVisibility(View.VISIBLE);
                        tvMessageUnread.setText(updateUnreadCount() + "");
                        break;
                    case "7":
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                firstLoad = true;
                                loadMessages();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                firstLoad = true;
                lvMessage.onRefreshComplete();
                hideLoading();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    rlMessageUnread.setVisibility(View.GONE);
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            firstLoad = true;
                            loadMessages();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        loadMessages();
        return false;
    }
}
