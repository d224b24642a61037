/*
 * Runs one chat screen, opened with a chat id from the intent extra "cid", which also names a
 * per-chat SharedPreferences file holding the end-consultation and dispatch flags. onCreate builds
 * the views and then loads the first stored messages into the shared messages list that the
 * adapter draws. Each sent text or picture is stored through MessageManager under the millisecond
 * time it was sent, added to the list and posted to the server; the callbacks find the row again
 * by that time and write status 1 or 2. Incoming chat events reach onEvent between onResume and
 * onStop: messages for the open chat are added to the list on the UI thread, and all others are
 * stored and counted.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.text.Editable;
import android.view.MotionEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatMessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.SMessage;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileUploader;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会话聊天页面
 * 可发送文字，图片
 */
public class ChatActivityWeixin extends BaseActivity implements EMEventListener {

    ImageView moreButton;
    // 输入框
    EditText inputEdit;
    // 显示消息的列表
    PullToRefreshListView messageList;
    // 输入部分
    View extraPanel, attachButton;
    // 发送状态显示
    TextView statusText;
    // 消息列表适配器
    ChatMessageAdapter adapter;
    private TextView nameText;
    private TextView descText;
    /**
     * The activity itself, set in onCreate; the listeners and network checks use it as their
     * Context.
     */
    Context context;
    /**
     * Read from the "cid" extra in onCreate and then used as the recipient of sent messages, the
     * name of the prefs file and the key for the drafts and stored messages.
     */
    String chatId;
    private String chatName;
    private String chatDescription;
    private TextView endConsultButton;
    /**
     * Handle of the latest first-time text send; onDestroy cancels it so its callback does not
     * touch a destroyed screen.
     */
    private HttpHandler queryHandler;
    /**
     * Handle of the latest text resend, cancelled in onDestroy like queryHandler.
     */
    private HttpHandler sendHandler;


    // 监听文本消息输入
    private TextWatcher textWatcher = new TextChangeListener(this);

    /**
     * The list the adapter draws, shared by every path here: the first load, pull-to-refresh,
     * unread history, sends, tip rows and received messages. Rows of sent messages are found again
     * by their datetime string.
     */
    List<IMessage> messages = new ArrayList<IMessage>();

    /**
     * newMessageCount counts stored messages from other chats and from the fixed sender id since
     * onCreate, and is never reset afterwards; hintCount counts the tip rows inserted by
     * addTipMessages.
     */
    int newMessageCount, hintCount;
    /**
     * Counts only messages added after the first load, so rows from setupAdapter or
     * pull-to-refresh never trigger a tip.
     */
    private int messageCount = 0;
    private String sessionState;
    /**
     * Per-chat prefs file named by chatId; it stays null until onCreate, so setupAdapter and the
     * flag writers must not run before then.
     */
    private SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;

    /**
     * Picks or takes a photo; its result comes back through onActivityResult and
     * ImageResultCallback into sendImage.
     */
    private PhotoPicker resultHelper = new PhotoPicker(
            this);


    // 发送图片消息
    private void sendImage(File imageFile) {
        // Sending a picture has two stages. The local row is stored and shown at once with the
        // file's absolute path, and ImageSendCallback later posts the uploaded address to the
        // server under the same time key.
        LogUtils.w("发送图片");

        // 发送图片
        SMessage smessage = new SMessage();
        smessage.setFrom(userId);
        smessage.setTo(chatId);
        smessage.setType(2);
        smessage.setName(PrefsUtils.getString2("pref_user_username"));
        smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
        smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        smessage.setMessage(imageFile.getAbsolutePath());


        // Taken once and passed both to the store and to the callback. The callback finds the row
        // by matching this exact millisecond value.
        Long datetime = System.currentTimeMillis();

        IMessage imessage = MessageManager.getInstance().saveSentMessage(smessage,
                datetime);
        messages.add(imessage);
        messageCount++;
        // Counts the picture toward the 10 and 30 tip thresholds before the list is redrawn, so
        // any tip row shows in the same refresh.
        addTipMessages();
        adapter.notifyDataSetChanged();
        // 发送图片
        FileUploader.upload(imageFile, FileUploader.CHAT_IMAGE,
                new ImageSendCallback(this, datetime));
    }


    private void setQueryEnabled(boolean isEnabled) {
        // Besides greying or whitening the button, this saves "open" or "close" in the chat's
        // prefs, and setupAdapter reads it back on a later visit when the last message does not
        // decide the state. prefsEditor must already exist, so this runs only after onCreate has
        // opened the prefs.
        if (isEnabled) {
            endConsultButton
                    .setTextColor(getResources().getColor(R.color.text_white));
            endConsultButton.setEnabled(true);
            prefsEditor.putString("pref_close_query_state", "open");
            prefsEditor.commit();
        } else {
            endConsultButton
                    .setTextColor(getResources().getColor(R.color.text_gray_2));
            endConsultButton.setEnabled(false);
            prefsEditor.putString("pref_close_query_state", "close");
            prefsEditor.commit();
        }
    }

    /**
     * 文本消息重发
     *
     * @param message
     */
    private void resendTextMessage(IMessage message) {
        LogUtils.w("reSendTextMessage=========");

        // The old row's datetime is the only key to it; parseLong throws if that string is null or
        // not numeric.
        Long datetime = Long.parseLong(message.getDatetime());

        SMessage smessage = new SMessage();
        smessage.setFrom(userId);
        smessage.setTo(chatId);
        smessage.setType(1);
        smessage.setName(PrefsUtils.getString2("pref_user_username"));
        smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
        smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        smessage.setMessage(message.getMessage());

        // The row is moved to a fresh key before the request goes out. updateMessageStatus sets
        // status 2 and replaces its datetime with this new time, and the callback receives the
        // same time so it can find the row again.
        long currentTime = System.currentTimeMillis();
        updateMessageStatus(messages, "", 2, "" + currentTime, datetime);
        adapter.notifyDataSetChanged();

        // 向服务器发送消息
        sendHandler = sendRequest(ApiUrls.buildSignedUrl(
                ApiUrls.SEND_MESSAGE, smessage.toString()),
                new TextResendCallback(this, currentTime));
    }

    // 派遣未结束时发送派遣请求
    private void requestDispatch(String state) {
        // The flag defaults to "true" when it was never written. DispatchCallback writes "false"
        // after a successful answer, which stops further requests until EndConsultListener sets it
        // back to "true".
        if (prefs.getString("pref_dispatch_end", "true").equals("true")) {
            sendRequest(ApiUrls.buildSignedUrl(ApiUrls.DISPATCH, userId, chatId, state), new DispatchCallback(this));
        }
    }

    private void setupAdapter() {
        // Loads from offset 0 into the shared list. messageCount is left alone, so these rows
        // never trigger tips.
        MessageManager.getInstance().loadMessages(0, chatId, userId, messages);

        // 根据最后一条消息判断能否结束咨询
        if (!messages.isEmpty() && messages.get(messages.size() - 1).getIsread() == 0
                && (messages.get(messages.size() - 1).getType() == 1 || messages
                .get(messages.size() - 1).getType() == 2)) {
            // The button is decided here only when the newest row is unread and is a text (1) or
            // picture (2). The first type 9 row found in queryMessages order then gives the time
            // to measure from.
            List<IMessage> queryMessages = MessageManager.getInstance()
                    .queryMessages(chatId, userId);

            // 状态提示信息判断,状态提示为 9
            String creatDate = "";
            Iterator<IMessage> it = queryMessages.iterator();
            while (it.hasNext()) {
                IMessage imessage = it.next();
                if (imessage.getType() == 9) {
                    creatDate = imessage.getDatetime();
                    break;
                }
            }

            // If no type 9 row is found, the button is enabled without any time check.
            if (StringUtils.isNotEmpty(creatDate)) {
                long intervalTime = Long.parseLong(creatDate);
                long currentTime = System.currentTimeMillis();

                // The time is converted from milliseconds to minutes. For example, a type 9 row
                // stamped now − 660000 ms gives 11.0 minutes and enables the button, while now −
                // 600000 ms gives exactly 10.0, which is not > 10, so the button stays disabled.
                double intervalMinute = (currentTime - intervalTime) / 1000.0 / 60.0;// 相隔分钟数

                if (intervalMinute > 10) {// 状态为已结束,可以继续咨询
                    setQueryEnabled(true);
                } else {// 状态为已结束,但未超过10分钟;不可继续咨询
                    setQueryEnabled(false);
                }

            } else {// 状态为派遣成功
                setQueryEnabled(true);
            }
        } else {// 状态为等待派遣,或接受派遣
            // If the newest row does not decide the state, the value saved by setQueryEnabled is
            // used, and a chat with no saved value counts as "close".
            if (prefs.getString("pref_close_query_state", "close").equals(
                    "open")) {
                setQueryEnabled(true);
            } else {
                setQueryEnabled(false);
            }
        }

        LogUtils.w("IMessageData 聊天记录：" + messages.size());
        IUser iuser = MessageManager.getInstance().getUser(userId,
                chatId);
        // The local user's side of the conversation is built from stored prefs, while the other
        // side comes from MessageManager for this user and chat pair.
        IUser user_me = new IUser();
        user_me.setUsername(PrefsUtils.getString2("pref_user_username"));
        user_me.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        user_me.setUid(PrefsUtils.getString2("pref_user_userid"));
        user_me.setUsertype(PrefsUtils.getString2("pref_usertype"));
        user_me.setPhone(PrefsUtils.getString2("pref_user_phone"));
        adapter = new ChatMessageAdapter(context, messages, iuser, user_me);
        messageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Selects the position equal to the row count, which scrolls the list toward its newest
        // rows at the end. The same call follows every later append.
        messageList.getRefreshableView().setSelection((messages
                .size()));

        // 下拉刷新设置
        if (messages.size() >= 25) {
            messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            messageList.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        messageList.setOnRefreshListener(new RefreshListener2(this));

    }

    private void initViews() {
        // Must run before setupAdapter, which uses messageList, endConsultButton and the adapter
        // field this leaves null.
        showBackButton();
        moreButton = (ImageView) findViewById(R.id.activity_chat_new_image_add);

        endConsultButton = (TextView) findViewById(R.id.layout_btn_common);
        // This title-bar button is hidden by default in the layout, so it is shown and relabelled
        // here as the end-consultation control.
        endConsultButton.setVisibility(View.VISIBLE);

        attachButton = findViewById(R.id.activity_chat_new_img_add);
        attachButton.setOnClickListener(new AttachClickListener2(this));

        extraPanel = findViewById(R.id.activity_chat_new_layout);

        inputEdit = (EditText) findViewById(R.id.activity_chat_new_et_sendmessage);
        inputEdit.setOnTouchListener(new InputTouchListener2(this));
        inputEdit.setOnKeyListener(new InputKeyListener2(this));
        // 还原之前输入的内容
        inputEdit.setText(MessageManager.getInstance().getDraft(chatId, userId));

        moreButton.setOnClickListener(new MoreClickListener(this));

        messageList = (PullToRefreshListView) findViewById(R.id.chat_list_id);

        nameText = (TextView) findViewById(R.id.layout_txt_title);
        descText = (TextView) findViewById(R.id.tv_chat_description);
        // The title keeps its layout text when the intent has no "cName" extra.
        if (chatName != null) {
            nameText.setText(chatName);
        }
        if (chatDescription != null) {
            descText.setText(chatDescription);
        }

        statusText = (TextView) findViewById(R.id.tv_chat_status);


        endConsultButton.setText("结束咨询");

        endConsultButton.setOnClickListener(new EndConsultListener(this));

        this.leaveButton = findViewById(R.id.layout_btn_back);

        leaveButton.setOnClickListener(new LeaveListener(this));
    }

    private View leaveButton; // 离开聊天


    /**
     * 加载聊天记录:
     */
    private void loadHistory() {
        // Runs on every onResume. Each unread message is appended and counted one at a time, so a
        // tip row lands right after the message that reached 10 or 30.
        List<IMessage> hisMesssage = MessageManager.getInstance()
                .getUnreadMessages(chatId, userId);
        if (hisMesssage != null && hisMesssage.size() > 0) {
            for (IMessage imessage : hisMesssage) {
                messages.add(imessage);
                messageCount++;
                addTipMessages();
            }
            // The adapter check covers a call made before setupAdapter has created it; in that
            // case the rows are still added and show once the list is drawn.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                messageList.getRefreshableView()
                        .setSelection((messages.size()));
            }
            // Marks the messages as read only after they were added, so the next resume does not
            // append the same unread rows again.
            MessageManager.getInstance().markAsRead(chatId, userId);
        }

    }

    /**
     * 消息数达到30条时加一条提示；会话状态为"0"且消息数达到10条时再加一条提示
     */
    private void addTipMessages() {
        // Both checks test for equality, so each tip is added once per activity instance, at the
        // moment the count reaches that exact value. Tip rows are not counted themselves: for
        // example, the 30th message adds one 1004 row, and the 31st adds nothing.
        if (messageCount == 30) {
            IMessage imessage = new IMessage();
            imessage.setType(1004);
            hintCount++;

            messages.add(imessage);
        }
        if (messageCount == 10) {
            // The type 1002 tip also needs sessionState to equal "0"; when sessionState is null or
            // any other value, no row is added at 10.
            if ("0".equals(sessionState)) {
                IMessage imessage = new IMessage();
                imessage.setType(1002);

                hintCount++;
                messages.add(imessage);
            }
        }
    }

    /**
     * 发送咨询请求
     */
    final void sendQuery(String text) {
        // The question is sent as signed URL parameters. Nothing is stored or shown locally, and
        // QueryCallback only reports a failure.
        sendPlainText(ApiUrls.buildSignedUrl(
                ApiUrls.SEND_QUERY, userId, chatId, text));
    }

    /**
     * 发送文本消息
     */
    final void sendTextMessage(String msg) {
        // An empty string is dropped here. InputKeyListener2 trims the text first, so input made
        // only of spaces is dropped as well.
        if (!"".equals(msg)) {

            boolean isConnected = NetworkUtils.isNetworkAvailable(context);
            if (!isConnected) {
                // When offline, nothing is stored or shown, and InputKeyListener2 leaves the text
                // in the field for another try.
                ToastUtils.showToast("网络状态不佳");
            } else {
                SMessage smessage = new SMessage();
                smessage.setFrom(userId);
                smessage.setTo(chatId);
                smessage.setType(1);
                smessage.setName(PrefsUtils.getString2("pref_user_username"));
                smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
                smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
                smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
                smessage.setMessage(msg);


                // This time is both the row's key and the value SendCallback uses to find it after
                // the server answers.
                long currentTime = System.currentTimeMillis();

                IMessage imessage = MessageManager.getInstance().saveSentMessage(smessage,
                        currentTime);

                messages.add(imessage);
                messageCount++;

                // These messages do not call addTipMessages, although messageCount still rises
                // toward the thresholds that later additions test.
                adapter.notifyDataSetChanged();
                messageList.getRefreshableView()
                        .setSelection((messages.size()));
                // 将简单消息转换成JSON字符串发送给服务器
                queryHandler = sendRequest(ApiUrls.buildSignedUrl(
                        ApiUrls.SEND_MESSAGE, smessage.toString()),
                        new SendCallback(this, currentTime));
            }
        }
    }

    /**
     * 重新发消息
     *
     * @param message
     */
    public void resendMessage(IMessage message) {
        // Resends are allowed only when a network is available; otherwise the row keeps its
        // current status.
        boolean netWorkstate = NetworkUtils.isNetworkAvailable(context);
        if (!netWorkstate) {
            ToastUtils.showToast("网络状态不佳");
        } else {
            // Only text rows (type 1) are resent; pictures and every other type are ignored here.
            switch (message.getType()) {
                case 1:
                    resendTextMessage(message);
                    break;
                default:
                    break;
            }
        }
    }

    public void sendPlainText(String requestUrl) {
        // QueryCallback shows a toast on failure and changes no stored row.
        sendRequest(requestUrl, new QueryCallback(this));
    }

    /**
     * 更新消息发送状态
     *
     * @param messages   消息集合
     * @param messageId
     * @param status
     * @param serverTime
     * @param datetime
     */
    public void updateMessageStatus(List<IMessage> messages, String messageId, int status, String serverTime, Long datetime) {
        // Every row whose datetime parses to the given value is updated, not just the first. Null
        // or empty messageId and serverTime leave those fields as they are, so callbacks pass null
        // to change only the status. datetime is unboxed for the comparison, so it must not be
        // null, and a non-numeric row datetime makes parseLong throw.
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getDatetime() != null && Long.parseLong(messages.get(i).getDatetime()) == datetime) {
                    IMessage message = messages.get(i);
                    if (messageId != null && !"".equals(messageId)) {
                        message.setMsgid(messageId);
                    }
                    message.setIssuccess(status);
                    if (serverTime != null && !"".equals(serverTime)) {
                        message.setDatetime(serverTime);
                    }
                    // The change is written back into the activity's own list at the same index,
                    // which is the list the adapter draws.
                    this.messages.set(i, message);
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the window's decor
        // view token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    public String getChatId() {
        return chatId;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoPicker checks the request and result codes itself and calls ImageResultCallback
        // with the chosen file.
        resultHelper.handleResult(requestCode, resultCode, data,
                new ImageResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_weixin);

        context = this;
        newMessageCount = 0;

        // 获取会话id和昵称
        chatId = getIntent().getStringExtra("cid");
        chatName = getIntent().getStringExtra("cName");
        // Each chat gets its own prefs file named after its id, so the button and dispatch flags
        // of different chats never mix.
        prefs = getSharedPreferences(chatId, MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // The order matters here: the views must exist before setupAdapter sets the adapter and
        // the button state, and both need the prefs opened above.
        initViews();
        setupAdapter();

        // 开始阅读消息
        MessageManager.getInstance().markAsRead(chatId, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two text-send handles are kept; image uploads and the dispatch and query
        // requests are not cancelled here.
        if (queryHandler != null) {
            queryHandler.cancel();
        }
        if (sendHandler != null) {
            sendHandler.cancel();
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The list and views are touched only through runOnUiThread in this method; the stores,
        // prefs writes and counters run on the caller's thread.
        switch (event.getEvent()) {
            case EventNewMessage:

                /*************环信相关****************/
                EMMessage message = (EMMessage) event.getData();

                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    // Messages from this fixed sender id are stored unread (flag 0) under a fixed
                    // display name and are counted, but never added to the open list.
                    if (message.getFrom().equals("1026756")) {
                        if (message.getType() == EMMessage.Type.TXT) {
                            TextMessageBody truemessage = (TextMessageBody) message
                                    .getBody();
                            SMessage smessage = new SMessage();
                            smessage.setTo(PrefsUtils.getString2("pref_user_userid"));
                            smessage.setFrom("1026756");
                            smessage.setName("掌药小秘书");
                            smessage.setMessage(truemessage.getMessage());
                            smessage.setType(1);

                            MessageManager.getInstance()
                                    .saveReceivedMessage(smessage,
                                            message.getMsgId(),
                                            0,
                                            message.getMsgTime(),
                                            message.getFrom(),
                                            "");
                            newMessageCount++;
                        }
                        if (message.getType() == EMMessage.Type.IMAGE) {
                            ImageMessageBody truemessage = (ImageMessageBody) message
                                    .getBody();
                            SMessage smessage = new SMessage();
                            smessage.setTo(PrefsUtils.getString2("pref_user_userid"));
                            smessage.setFrom("1026756");
                            smessage.setName("掌药小秘书");
                            smessage.setMessage(truemessage.getRemoteUrl());
                            smessage.setType(2);

                            MessageManager.getInstance()
                                    .saveReceivedMessage(smessage,
                                            message.getMsgId(),
                                            0,
                                            message.getMsgTime(),
                                            message.getFrom(),
                                            "");
                            newMessageCount++;
                        }
                    } else {

                        // Messages from any other sender are expected to have a text body holding
                        // SMessage JSON; the real sender id from the event overrides any from
                        // field in that JSON.
                        TextMessageBody bodyMessage = (TextMessageBody) message
                                .getBody();
                        Gson gson = new Gson();
                        SMessage smessage = gson.fromJson(
                                bodyMessage.getMessage(), SMessage.class);
                        smessage.setFrom(message.getFrom());

                        if (smessage.getFrom().equals(getChatId())) {

                            // 添加新消息到List
                            final IMessage imessage = MessageManager.getInstance()
                                    .saveReceivedMessage(smessage,
                                            message.getMsgId(),
                                            1,
                                            message.getMsgTime(),
                                            message.getFrom(), bodyMessage.getMessage());

                            // This append and the refresh in UiUpdateRunnable are posted in that
                            // order to the main thread, so the row is already in the list when the
                            // adapter is notified.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messages.add(imessage);
                                    messageCount++;
                                    addTipMessages();
                                }
                            });

                            runOnUiThread(new UiUpdateRunnable(
                                    this,
                                    smessage,
                                    message));
                        } else {// 接收其他会话消息

                            if (smessage.getType() == 1
                                    || smessage.getType() == 2) {

                                // A text or picture for another chat reopens the end button of
                                // that chat by writing "open" into its own prefs file, which
                                // setupAdapter reads when that chat is opened.
                                SharedPreferences.Editor prefsEditorTemp = context
                                        .getSharedPreferences(
                                                smessage.getFrom(),
                                                Context.MODE_PRIVATE)
                                        .edit();
                                prefsEditorTemp
                                        .putString(
                                                "pref_close_query_state",
                                                "open");
                                prefsEditorTemp.commit();
                            }
                            MessageManager.getInstance()
                                    .saveReceivedMessage(smessage,
                                            message.getMsgId(),
                                            0,
                                            message.getMsgTime(),
                                            message.getFrom(),
                                            bodyMessage.getMessage());
                            newMessageCount++;
                        }
                    }
                }
                // The shown count is cumulative since onCreate, so each new message from outside
                // the open chat raises it by one, for example (1) then (2).
                if (newMessageCount > 0) {
                    runOnUiThread(new ScrollRunnable(this));
                }
                break;
            case EventDeliveryAck:// 环信消息投递确认
                EMMessage atMessage = (EMMessage) event.getData();
                if (atMessage.getChatType() == EMMessage.ChatType.Chat) {
                    // Only acks whose sender is the open chat update the stored status; the list
                    // on screen is not redrawn here.
                    if (atMessage.getFrom().equals(getChatId())) {
                        MessageManager.getInstance().updateDeliveryStatus(atMessage.getMsgId(),
                                atMessage.getMsgTime(), 1);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 底边栏显示时先将其隐藏
        if (extraPanel.getVisibility() == View.VISIBLE) {
            extraPanel.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.w("onPause===================");
        // Stores the current input as this chat's draft, which initViews restores on the next
        // onCreate.
        MessageManager.getInstance().saveDraft(chatId, userId,
                inputEdit.getText().toString());
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().pushActivity(this);

        // Registered here and removed in onStop, so events arrive only while the screen is between
        // these two callbacks. EventReadAck is registered as well but falls through to the default
        // case in onEvent.
        EMChatManager
                .getInstance()
                .registerEventListener(
                        this,
                        new EMNotifierEvent.Event[]{
                                EMNotifierEvent.Event.EventNewMessage,
                                EMNotifierEvent.Event.EventDeliveryAck,
                                EMNotifierEvent.Event.EventReadAck});
        // Picks up messages stored as unread while the screen was in the background or closed.
        loadHistory();

        // Drops focus so the keyboard does not open on its own when the screen comes back.
        inputEdit.clearFocus();
        AnalyticsTracker.resumeTracking(context);
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);

        ActivityStack.getInstance().removeActivity(this);

        // Marks everything read on leaving, including rows added while the screen was visible.
        MessageManager.getInstance().markAsRead(chatId, userId);
        super.onStop();
    }


    // The listeners and callbacks of this screen --------------------------------------------------

    /** The server's answer to a message passed on at a time: the kept message and its row take the state. */
    static class SendCallback extends RequestCallBack<String> {
        /**
         * Shared by first text sends, text resends and the second stage of picture sends; in every
         * case the row is found by the time key only.
         */
        final ChatActivityWeixin activity;
        final long time;

        SendCallback(ChatActivityWeixin activity, long time) {
            this.activity = activity;
            this.time = time;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // A reply that JsonResponseParser does not accept counts as a failure, just like a
            // network error, so status 1 means success and 2 means failure.
            done(JsonResponseParser.isSuccess(response.result) ? 1 : 2);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            done(2);
        }

        private void done(int state) {
            // The stored record is updated first, then the row on screen. A null message id leaves
            // the row's id unchanged.
            MessageManager.getInstance().updateDeliveryStatus(null, time, state);
            activity.updateMessageStatus(activity.messages, null, state, null, time);
            activity.adapter.notifyDataSetChanged();
        }
    }

    static class TextResendCallback extends SendCallback {
        TextResendCallback(ChatActivityWeixin activity, long time) {
            super(activity, time);
        }
    }

    /** A picture kept at a time went up to the image host: its address is passed on. */
    static class ImageSendCallback extends HttpCallback {
        /**
         * The time key of the picture row stored by sendImage, which stays the key after the
         * upload.
         */
        final ChatActivityWeixin activity;
        final long time;

        ImageSendCallback(ChatActivityWeixin activity, long time) {
            this.activity = activity;
            this.time = time;
        }

        @Override
        public void onSuccess(String response) {
            // A failed reply and a reply that cannot be parsed are handled alike: both mark the
            // row as failed through onError.
            BusinessPic pic = JsonResponseParser.isSuccess(response) ? JsonResponseParser.parse(response, BusinessPic.class) : null;
            if (pic == null) {
                onError(null);
                return;
            }
            SMessage picture = new SMessage();
            picture.setFrom(activity.userId);
            picture.setTo(activity.chatId);
            picture.setType(2);
            picture.setName(PrefsUtils.getString2("pref_user_username"));
            picture.setUserType(PrefsUtils.getString2("pref_usertype"));
            picture.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
            picture.setPhone(PrefsUtils.getString2("pref_user_phone"));
            // The server message carries the uploaded address, while the local row still holds the
            // local file path it was stored with.
            picture.setMessage(pic.imgUrl);
            // The second stage reuses SendCallback with the same time key, so the final status
            // lands on the original row.
            activity.sendRequest(ApiUrls.buildSignedUrl(ApiUrls.SEND_MESSAGE, picture.toString()), new SendCallback(activity, time));
        }

        @Override
        public void onError(Exception e) {
            // Marks the picture as failed both in the store and on screen, just like SendCallback
            // with state 2.
            MessageManager.getInstance().updateDeliveryStatus(null, time, 2);
            activity.updateMessageStatus(activity.messages, null, 2, null, time);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** The dispatch is taken: it is not asked for again. */
    static class DispatchCallback extends RequestCallBack<String> {
        final ChatActivityWeixin activity;

        DispatchCallback(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            if (JsonResponseParser.isSuccess(response.result)) {
                // Written only after a successful answer. A failed or rejected request leaves the
                // flag at "true", so the next requestDispatch tries again.
                activity.prefsEditor.putString("pref_dispatch_end", "false");
                activity.prefsEditor.commit();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** A question passed on to the pharmacists. */
    static class QueryCallback extends RequestCallBack<String> {
        final ChatActivityWeixin activity;

        QueryCallback(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // A successful answer shows nothing; only a rejected one or a network failure tells
            // the user.
            if (!JsonResponseParser.isSuccess(response.result)) {
                ToastUtils.showToast("发送失败");
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtils.showToast("网络状态不佳");
        }
    }

    /** A picture taken or chosen is sent. */
    static class ImageResultCallback implements PhotoPicker.PhotoPickCallback {
        final ChatActivityWeixin activity;

        ImageResultCallback(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoPicked(File file) {
            // The picked file goes to sendImage, which stores the local row before uploading.
            activity.sendImage(file);
        }
    }

    /** A message of the open chat arrived: shown, and the consultation can be ended again. */
    static class UiUpdateRunnable implements Runnable {
        final ChatActivityWeixin activity;
        final SMessage received;

        UiUpdateRunnable(ChatActivityWeixin activity, SMessage received, EMMessage message) {
            this.activity = activity;
            this.received = received;
        }

        @Override
        public void run() {
            // Runs after the row-adding Runnable posted just before it, so the new row is already
            // in the list when the adapter redraws.
            activity.adapter.notifyDataSetChanged();
            activity.messageList.getRefreshableView().setSelection(activity.messages.size());
            // Only text (1) or picture (2) messages re-enable the button, and setQueryEnabled also
            // saves "open" for this chat.
            if (received.getType() == 1 || received.getType() == 2) {
                activity.setQueryEnabled(true);
            }
        }
    }

    /** Tells how many messages of other chats arrived. */
    static class ScrollRunnable implements Runnable {
        final ChatActivityWeixin activity;

        ScrollRunnable(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Shows the running total of messages stored for other chats and the fixed sender, in
            // the form "(n)".
            activity.statusText.setText("(" + activity.newMessageCount + ")");
            activity.statusText.setVisibility(View.VISIBLE);
        }
    }

    /** Older messages above the first shown. */
    static class RefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
        final ChatActivityWeixin activity;

        RefreshListener2(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The current row count, tip rows included, is used as the offset for the next load.
            int before = activity.messages.size();
            MessageManager.getInstance().loadMessages(before, activity.chatId, activity.userId, activity.messages);
            activity.adapter.notifyDataSetChanged();
            // Selects the position equal to the number of rows just added. For example, 25 rows
            // that grow to 50 select position 25.
            activity.messageList.getRefreshableView().setSelection(activity.messages.size() - before);
            // Must be called after every pull, or the refresh header stays shown.
            activity.messageList.onRefreshComplete();
        }
    }

    /** The extra panel closes while typing. */
    static class TextChangeListener implements TextWatcher {
        final ChatActivityWeixin activity;

        TextChangeListener(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The panel closes only once there is text; the null check covers text changes that
            // happen before initViews has found the panel.
            if (s.length() > 0 && activity.extraPanel != null) {
                activity.extraPanel.setVisibility(View.GONE);
            }
        }
    }

    /** Touching the text field closes the extra panel. */
    static class InputTouchListener2 implements View.OnTouchListener {
        final ChatActivityWeixin activity;

        InputTouchListener2(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.extraPanel.setVisibility(View.GONE);
            // Returning false lets the field handle the touch as usual, so it still takes focus
            // and places the cursor.
            return false;
        }
    }

    /** The enter key sends the text. */
    static class InputKeyListener2 implements View.OnKeyListener {
        final ChatActivityWeixin activity;

        InputKeyListener2(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled; its key-up and all other keys go on to the
            // field unchanged.
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            activity.sendTextMessage(activity.inputEdit.getText().toString().trim());
            // The field is cleared only when online, matching sendTextMessage, which drops nothing
            // it saved and keeps the typed text for another try when offline.
            if (NetworkUtils.isNetworkAvailable(activity.context))
                activity.inputEdit.setText("");
            return true;
        }
    }

    /** A photo to send. */
    static class AttachClickListener2 implements View.OnClickListener {
        final ChatActivityWeixin activity;

        AttachClickListener2(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The result comes back later through onActivityResult, not through this call.
            activity.resultHelper.pickPhoto();
        }
    }

    /** Opens or closes the extra panel. */
    static class MoreClickListener implements View.OnClickListener {
        final ChatActivityWeixin activity;

        MoreClickListener(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so the panel does not open under it; the panel then
            // toggles between visible and gone.
            activity.hideKeyboard();
            activity.extraPanel.setVisibility(activity.extraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Ends the consultation: the dispatch is given back and the button waits for the next question. */
    static class EndConsultListener implements View.OnClickListener {
        final ChatActivityWeixin activity;

        EndConsultListener(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The flag is set to "true" first so that requestDispatch, which checks it, always
            // sends this request with state "2".
            activity.prefsEditor.putString("pref_dispatch_end", "true");
            activity.prefsEditor.commit();
            activity.requestDispatch("2");
            // The button is disabled and "close" is saved right away, without waiting for the
            // server's answer.
            activity.setQueryEnabled(false);
        }
    }

    /** Leaves the chat. */
    static class LeaveListener implements View.OnClickListener {
        final ChatActivityWeixin activity;

        LeaveListener(ChatActivityWeixin activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Leaving goes through the normal lifecycle, so onPause saves the draft and onStop
            // unregisters and marks messages read.
            activity.finish();
        }
    }
}
