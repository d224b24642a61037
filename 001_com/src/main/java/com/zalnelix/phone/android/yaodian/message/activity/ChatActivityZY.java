/*
 * Runs a one-to-one chat screen with a single fixed partner id over the Easemob SDK, keeping every
 * shown row in the shared messages list that ChatMessageAdapter draws. Outgoing text and images
 * are first saved through MessageManager and appended to that list, then sent. A SentCallback
 * later finds the row again by its timestamp and writes the success or error state to storage and
 * to the list on the UI thread. Incoming messages from the partner are saved and appended, while
 * chat messages from other senders are saved and only counted in a tip view. onCreate builds the
 * list before onResume registers for events and appends unread rows; onPause saves the draft that
 * initViews restores, and onStop unregisters.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.text.Editable;
import android.view.MotionEvent;
import com.easemob.EMCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.content.Context;
import android.content.Intent;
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
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatMessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.SMessage;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivityZY extends BaseActivity implements EMEventListener
{
    private ImageView backButton;
    PullToRefreshListView listView;
    private View moreButton;
    private TextWatcher inputWatcher = new ChatInputWatcher(this);
    /**
     * The same list object is handed to ChatMessageAdapter in loadMessages, so every add, set or
     * clear here shows only after adapter.notifyDataSetChanged(); it holds chat rows and the tip
     * rows from addTipMessages.
     */
    List<IMessage> messages = new ArrayList();
    /**
     * Counts messages added in this session by sendImage, sendText, loadHistory and the
     * received-message runnables; tip rows are not counted, and the reload in onActivityResult
     * does not reset it.
     */
    private int messageCount = 0;
    /**
     * Number of tip rows added by addTipMessages.
     */
    int tipCount = 0;
    /**
     * Count of chat messages from senders other than chatUserId received since onCreate;
     * RefreshUiTask shows it.
     */
    int newMessageCount;
    TextView tipView;
    ChatMessageAdapter adapter;
    /**
     * Built with this activity; openPhotoPicker starts a pick and onActivityResult hands it the
     * result.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    String chatUserId;
    /**
     * Read only by addTipMessages, which needs the value "0".
     */
    private String loadFlag;
    private String title;
    private TextView titleView;
    EditText inputEdit;
    ImageView attachButton;
    View sendLayout;
    View emojiPanel;
    /**
     * Set to this activity first thing in onCreate; NetworkUtils and the adapter receive it.
     */
    Context context;

    // Accessors used by the listener classes in this package.
    static void access$4500(ChatActivityZY activity, File imageFile)
    {
        activity.sendImage(imageFile);
    }

    static void access$4600(ChatActivityZY activity, String content)
    {
        activity.sendText(content);
    }

    /**
     * Without network only a toast shows and nothing is saved. Otherwise the row is saved and
     * shown before the SDK send, keyed by datetime, and ImageSendCallback2 gets that same datetime
     * so updateMessageStatus can find the row and set state 1 on success or 2 on error. Type 2
     * marks an image row whose message is the local file path.
     */
    private void sendImage(File imageFile)
    {
        LogUtils.w("发送图片");
        if (!NetworkUtils.isNetworkAvailable(this.context))
        {
            ToastUtils.showToast("网络状态不佳");
        }
        else
        {
            SMessage responseMessage = new SMessage();
            responseMessage.setFrom(this.userId);
            responseMessage.setTo(this.chatUserId);
            responseMessage.setType(2);
            responseMessage.setName(PrefsUtils.getString2("pref_user_username"));
            responseMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
            responseMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
            responseMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
            responseMessage.setMessage(imageFile.getAbsolutePath());
            // This one timestamp is the row's key in storage, in the list and in the callback.
            Long datetime = Long.valueOf(System.currentTimeMillis());
            this.messages.add(MessageManager.getInstance().saveSentMessage(responseMessage, datetime.longValue()));
            this.messageCount++;
            // The tip check runs after counting, so on the 30th message its tip row lands right
            // after it.
            addTipMessages();
            this.adapter.notifyDataSetChanged();
            EMConversation conversation = EMChatManager.getInstance().getConversation(this.chatUserId);
            EMMessage emMsg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            emMsg.setChatType(EMMessage.ChatType.Chat);
            ImageMessageBody body = new ImageMessageBody(imageFile);
            LogUtils.w("chatZY_image" + body);
            emMsg.addBody(body);
            emMsg.setReceipt(this.chatUserId);
            conversation.addMessage(emMsg);
            EMChatManager.getInstance().sendMessage(emMsg, new ImageSendCallback2(this, emMsg, datetime));
        }
    }

    /**
     * Empty content does nothing, and no network gives a toast. The row is saved with
     * emMsg.getMsgTime(), and TextSendCallback reads the same getMsgTime() as its key, so the
     * callback's update reaches this row. Unlike sendImage, this path scrolls to the end and does
     * not call addTipMessages.
     */
    private void sendText(String content)
    {
        if (!"".equals(content))
        {
            if (!NetworkUtils.isNetworkAvailable(this.context))
            {
                ToastUtils.showToast("网络状态不佳");
            }
            else
            {
                EMConversation conversation = EMChatManager.getInstance().getConversation(this.chatUserId);
                EMMessage emMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
                emMsg.setChatType(EMMessage.ChatType.Chat);
                SMessage responseMessage = new SMessage();
                responseMessage.setFrom(this.userId);
                responseMessage.setTo(this.chatUserId);
                responseMessage.setType(1);
                responseMessage.setName(PrefsUtils.getString2("pref_user_username"));
                responseMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
                responseMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
                responseMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
                responseMessage.setMessage(content);
                TextMessageBody txtBody = new TextMessageBody(content);
                LogUtils.w("chatCommon" + responseMessage);
                emMsg.addBody(txtBody);
                emMsg.setReceipt(this.chatUserId);
                conversation.addMessage(emMsg);
                this.messages.add(MessageManager.getInstance().saveSentMessage(responseMessage, emMsg.getMsgTime()));
                EMChatManager.getInstance().sendMessage(emMsg, new TextSendCallback(this, emMsg));
                this.messageCount++;
                this.adapter.notifyDataSetChanged();
                // Selecting index messages.size() brings the newest rows into view.
                this.listView.getRefreshableView().setSelection(this.messages.size());
            }
        }
    }

    /**
     * Does nothing if the file at the row's stored path is gone. The row's old timestamp finds it
     * in storage and in the list, where that timestamp is swapped for reDatetime and the state set
     * to 2; ImageResendCallback is then keyed by reDatetime. Example: a row at 1000 resent at 5000
     * now has key 5000, and the callback updates the row with key 5000. getDatetime() must hold a
     * decimal number or parseLong throws NumberFormatException.
     */
    private void resendImage(IMessage iMessage)
    {
        LogUtils.w("reSendImage=========");
        Long datetime = Long.valueOf(Long.parseLong(iMessage.getDatetime()));
        Long reDatetime = Long.valueOf(System.currentTimeMillis());
        File imageFile = new File(iMessage.getMessage());
        if (imageFile.exists())
        {
            SMessage responseMessage = new SMessage();
            responseMessage.setFrom(this.userId);
            responseMessage.setTo(this.chatUserId);
            responseMessage.setType(2);
            responseMessage.setName(PrefsUtils.getString2("pref_user_username"));
            responseMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
            responseMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
            responseMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
            responseMessage.setMessage(imageFile.getAbsolutePath());
            // Storage and list switch to reDatetime before the send, since the callback looks the
            // row up by the new time.
            MessageManager.getInstance().updateResentMessage(null, reDatetime.longValue(), datetime.longValue(), 2);
            updateMessageStatus(this.messages, null, 2, reDatetime + "", datetime);
            EMConversation conversation = EMChatManager.getInstance().getConversation(this.chatUserId);
            EMMessage emMsg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            emMsg.setChatType(EMMessage.ChatType.Chat);
            ImageMessageBody body = new ImageMessageBody(imageFile);
            LogUtils.w("chatZY_image" + body);
            emMsg.addBody(body);
            emMsg.setReceipt(this.chatUserId);
            conversation.addMessage(emMsg);
            EMChatManager.getInstance().sendMessage(emMsg, new ImageResendCallback(this, emMsg, reDatetime));
        }
    }

    /**
     * Unlike the image path, the row keeps its original timestamp; only its msgid changes to the
     * new SDK message id, and its state is set to 2 before sending. TextResendCallback2 gets the
     * original datetime, so the final state reaches the same row. The network check is made by
     * resend, not here.
     */
    private void resendText(IMessage iMessage)
    {
        LogUtils.w("reSendTextMessage=========");
        Long datetime = Long.valueOf(Long.parseLong(iMessage.getDatetime()));
        EMConversation conversation = EMChatManager.getInstance().getConversation(this.chatUserId);
        EMMessage emMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        emMsg.setChatType(EMMessage.ChatType.Chat);
        SMessage responseMessage = new SMessage();
        responseMessage.setFrom(this.userId);
        responseMessage.setTo(this.chatUserId);
        responseMessage.setType(1);
        responseMessage.setName(PrefsUtils.getString2("pref_user_username"));
        responseMessage.setUserType(PrefsUtils.getString2("pref_usertype"));
        responseMessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        responseMessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
        responseMessage.setMessage(iMessage.getMessage());
        TextMessageBody txtBody = new TextMessageBody(iMessage.getMessage());
        LogUtils.w("chatCommon" + responseMessage);
        emMsg.addBody(txtBody);
        emMsg.setReceipt(this.chatUserId);
        conversation.addMessage(emMsg);
        // The storage update is keyed by the new msgid plus the old time, the same pair
        // SentCallback.done writes later.
        MessageManager.getInstance().updateMessageStatus(emMsg.getMsgId(), datetime.longValue(), 2);
        updateMessageStatus(this.messages, emMsg.getMsgId(), 2, null, datetime);
        this.adapter.notifyDataSetChanged();
        EMChatManager.getInstance().sendMessage(emMsg, new TextResendCallback2(this, emMsg, datetime));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Fills messages from offset 0, builds a fresh adapter with the partner from getChatUser and
     * the local user from preferences, and scrolls to the newest row. Pull-to-load-older is
     * enabled only when at least 25 rows came back: 24 rows leave the mode DISABLED, 25 give
     * PULL_FROM_START. Called from onCreate and after onActivityResult clears the list.
     */
    private void loadMessages()
    {
        if ("".equals(this.userId))
            MessageManager.getInstance().queryMessages(0, this.chatUserId, "", this.messages);
        else
            MessageManager.getInstance().queryMessages(0, this.chatUserId, this.userId, this.messages);
        LogUtils.w("IMessageData 聊天记录：" + this.messages.size());
        IUser fromUser = MessageManager.getInstance().getChatUser(this.userId, this.chatUserId);
        IUser toUser = new IUser();
        toUser.setUsername(PrefsUtils.getString2("pref_user_username"));
        toUser.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
        toUser.setUid(PrefsUtils.getString2("pref_user_userid"));
        toUser.setUsertype(PrefsUtils.getString2("pref_usertype"));
        toUser.setPhone(PrefsUtils.getString2("pref_user_phone"));
        // A new adapter on each call, so a reload also picks up user data refreshed by getUserId2.
        adapter = new ChatMessageAdapter(this.context, this.messages, fromUser, toUser);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.listView.getRefreshableView().setSelection(this.messages.size());
        if (messages.size() >= 25)
            listView.setMode(Mode.PULL_FROM_START);
        else
            listView.setMode(Mode.DISABLED);
        listView.setOnRefreshListener(new RefreshListener3(this));
    }

    /**
     * Order matters here. attachButton and sendLayout are found before the watcher is added, and
     * the watcher is added before the saved draft is set. setText then triggers afterTextChanged
     * with both views present, so the buttons match the draft. chatUserId and title must already
     * be set, as the draft lookup and the title text read them.
     */
    private void initViews()
    {
        showBackButton();
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        attachButton = (ImageView)findViewById(R.id.btn_attach);
        sendLayout = findViewById(R.id.layout_send);
        sendLayout.setOnClickListener(new SendClickListener(this));
        emojiPanel = findViewById(R.id.layout_emoji);
        inputEdit = (EditText)findViewById(R.id.et_sendmessage);
        inputEdit.addTextChangedListener(this.inputWatcher);
        inputEdit.setOnTouchListener(new InputTouchListener3(this));
        inputEdit.setOnKeyListener(new InputKeyListener3(this));
        inputEdit.setText(MessageManager.getInstance().getDraft(this.chatUserId, this.userId));
        attachButton.setOnClickListener(new AttachClickListener3(this));
        listView = (PullToRefreshListView)findViewById(R.id.list);
        titleView = (TextView)findViewById(R.id.svg_title);
        titleView.setText(title);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new MoreClickListener2(this));
        tipView = ((TextView)findViewById(R.id.chat_tip));
    }

    /**
     * Appends the unread rows from MessageManager after those already shown, counting each and
     * checking for tips per row, then marks the conversation read in storage. The adapter null
     * check covers a call before loadMessages has built it; a null or empty result changes nothing
     * and skips markAsRead.
     */
    private void loadHistory()
    {
        List<IMessage> historyMessages = MessageManager.getInstance().getUnreadMessages(this.chatUserId, this.userId);
        if ((historyMessages != null) && (historyMessages.size() > 0))
        {
            for (IMessage message : historyMessages)
            {
                this.messages.add(message);
                this.messageCount++;
                addTipMessages();
            }
            if (this.adapter != null)
            {
                this.adapter.notifyDataSetChanged();
                this.listView.getRefreshableView().setSelection(this.messages.size());
            }
            MessageManager.getInstance().markAsRead(this.chatUserId, this.userId);
        }
    }

    // Inserts tip items into the list once the message count reaches certain values.
    private void addTipMessages()
    {
        // Exact equality, so each tip fires only as messageCount steps onto that value: with the
        // count at 29, the next message makes it 30 and a type 1004 row follows; at 31 nothing is
        // added.
        if (this.messageCount == 30)
        {
            IMessage iMessage = new IMessage();
            iMessage.setType(1004);
            this.tipCount += 1;
            this.messages.add(iMessage);
        }
        // The type 1002 tip needs both a count of 10 and loadFlag equal to "0"; a null loadFlag
        // does not match.
        if ((this.messageCount == 10) && ("0".equals(this.loadFlag)))
        {
            IMessage iMessage = new IMessage();
            iMessage.setType(1002);
            this.tipCount += 1;
            this.messages.add(iMessage);
        }
    }

    /**
     * Checks the network once, then routes by row type: 1 goes to resendText, 2 to resendImage,
     * and any other type is ignored.
     */
    public void resend(IMessage currentMessage)
    {
        if (!NetworkUtils.isNetworkAvailable(this.context))
            ToastUtils.showToast("网络状态不佳");
        else
            switch (currentMessage.getType())
            {
            case 1:
                resendText(currentMessage);
                break;
            case 2:
                resendImage(currentMessage);
                break;
            default:
                break;
            }
    }

    /**
     * Rows are matched by timestamp, not msgid; rows with a null datetime are skipped, and every
     * row whose parsed datetime equals the given one is updated. msgid and timestamp are applied
     * only when non-null and non-empty, while status is always written. The set writes into
     * this.messages at index i, the same list each caller here passes. A non-numeric row datetime
     * throws NumberFormatException.
     */
    public void updateMessageStatus(List<IMessage> messages, String msgid, int status, String timestamp, Long datetime)
    {
        if (messages != null)
            for (int i = 0; i < messages.size(); i++)
            {
                if ((messages.get(i).getDatetime() == null) || (Long.parseLong(messages.get(i).getDatetime()) != datetime.longValue()))
                    continue;
                IMessage message = messages.get(i);
                if ((msgid != null) && (!"".equals(msgid)))
                    message.setMsgid(msgid);
                message.setIssuccess(status);
                if ((timestamp != null) && (!"".equals(timestamp)))
                    message.setDatetime(timestamp);
                this.messages.set(i, message);
            }
    }

    public void openPhotoPicker()
    {
        this.photoPicker.pickPhoto();
    }

    /**
     * The isActive check guards hiding the soft keyboard from the window's decor view.
     */
    protected void hideKeyboard()
    {
        InputMethodManager ipm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ipm.isActive())
            ipm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public String getChatUserId()
    {
        return this.chatUserId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for request 1214, user info is refreshed and
        // the whole list reloaded from storage.
        if ((resultCode == RESULT_OK) && (requestCode == 1214))
        {
            getUserId2();
            this.messages.clear();
            loadMessages();
        }
        // Runs for every result, 1214 included, so the picker itself decides which request codes
        // are its own and calls PhotoResultCallback with a chosen photo.
        this.photoPicker.handleResult(requestCode, resultCode, data, new PhotoResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_zy);
        // Set before initViews and loadMessages, which use context for network checks and the
        // adapter.
        this.context = this;
        this.newMessageCount = 0;
        // chatUserId and title are set before initViews, which reads both.
        this.chatUserId = "1026756";
        this.title = "掌药小秘书";
        initViews();
        // When storage has no messages for userId, a welcome text from the fixed partner id is
        // saved with state 0, so loadMessages then shows it.
        if (MessageManager.getInstance().hasMessages(this.userId) == false)
        {
            SMessage responseMessage = new SMessage();
            responseMessage.setName("掌药小秘书");
            responseMessage.setTo(PrefsUtils.getString2("pref_user_userid"));
            responseMessage.setFrom("1026756");
            responseMessage.setPhone("1234567890");
            responseMessage.setMessage("您好！欢迎使用掌上药店，如果您在使用过程中有任何问题或者建议，可以给我们发消息反馈，谢谢。");
            responseMessage.setType(1);
            MessageManager.getInstance().saveMessage(responseMessage, "", 0, System.currentTimeMillis(), "1026756", "");
        }
        loadMessages();
        // With an empty userId all unread marks are cleared; otherwise only this conversation is
        // marked read.
        if ("".equals(this.userId))
            MessageManager.getInstance().clearUnread();
        else
            MessageManager.getInstance().markAsRead(this.chatUserId, this.userId);
    }

    @Override
    public void onEvent(EMNotifierEvent event)
    {
        // Only EventNewMessage is handled; the delivery and read acks registered in onResume fall
        // to default. Non-Chat messages are ignored.
        switch (event.getEvent())
        {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                if (message.getChatType() == EMMessage.ChatType.Chat)
                    if (message.getFrom().equals(getChatUserId()))
                    {
                        if (message.getType() == EMMessage.Type.TXT)
                        {
                            TextMessageBody txtBody = (TextMessageBody)message.getBody();
                            SMessage responseMessage = new SMessage();
                            responseMessage.setTo(this.userId);
                            responseMessage.setFrom("1026756");
                            responseMessage.setName("掌药小秘书");
                            responseMessage.setMessage(txtBody.getMessage());
                            responseMessage.setType(1);
                            // Saving happens on the event's thread; only the list change and the
                            // redraw run on the UI thread, so saved is made final for the
                            // runnable.
                            final IMessage saved = MessageManager.getInstance().saveMessage(responseMessage, message.getMsgId(), 1, message.getMsgTime(), message.getFrom(), "");
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    messages.add(saved);
                                    messageCount++;
                                    new TextReceiveUiTask(ChatActivityZY.this).run();
                                }
                            });
                        }
                        if (message.getType() == EMMessage.Type.IMAGE)
                        {
                            ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
                            SMessage responseMessage = new SMessage();
                            responseMessage.setTo(this.userId);
                            responseMessage.setFrom("1026756");
                            responseMessage.setName("掌药小秘书");
                            responseMessage.setMessage(imgBody.getRemoteUrl());
                            responseMessage.setType(2);
                            final IMessage saved = MessageManager.getInstance().saveMessage(responseMessage, message.getMsgId(), 1, message.getMsgTime(), message.getFrom(), "");
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    messages.add(saved);
                                    messageCount++;
                                    new ImageReceiveUiTask(ChatActivityZY.this).run();
                                }
                            });
                        }
                    }
                    else
                    {
                        // Messages from any other sender are read as a JSON SMessage in a text
                        // body and saved with state 0; a non-text body fails this cast with
                        // ClassCastException.
                        TextMessageBody txtBody = (TextMessageBody)message.getBody();
                        SMessage responseMessage = new Gson().fromJson(txtBody.getMessage(), SMessage.class);
                        MessageManager.getInstance().saveMessage(responseMessage, message.getMsgId(), 0, message.getMsgTime(), message.getFrom(), "");
                        this.newMessageCount++;
                    }

                // Once any such message has arrived, every later new-message event posts the tip
                // update again.
                if (this.newMessageCount > 0)
                    runOnUiThread(new RefreshUiTask(this));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event)
    {
        // While the emoji panel is open, any key press, Back included, closes it and is consumed;
        // otherwise default handling applies, so Back then leaves.
        if (emojiPanel.getVisibility() == View.VISIBLE)
        {
            emojiPanel.setVisibility(View.GONE);
            return true;
        }
        else
            return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtils.w("onPause===================");
        // Stores the current text as the draft for this id pair; initViews restores it on the next
        // creation.
        MessageManager.getInstance().saveDraft(this.chatUserId, this.userId, this.inputEdit.getText().toString());
        AnalyticsTracker.pauseTracking(this.context);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityStack.getInstance().pushActivity(this);
        // Events arrive from here until onStop unregisters.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
        // Runs on every resume, so unread rows stored while the screen was away are appended.
        loadHistory();
        inputEdit.clearFocus();
        AnalyticsTracker.resumeTracking(this.context);
    }

    @Override
    protected void onStop()
    {
        EMChatManager.getInstance().unregisterEventListener(this);
        ActivityStack.getInstance().removeActivity(this);
        // Marks the conversation read again on leaving.
        MessageManager.getInstance().markAsRead(this.chatUserId, this.userId);
        super.onStop();
    }

    // The listeners and callbacks of this screen --------------------------------------------------

    /** The Easemob answer to a message kept at a time: the kept message and its row take the state. */
    static class SentCallback implements EMCallBack {
        final ChatActivityZY activity;
        final EMMessage message;
        /**
         * Timestamp key of the row; each subclass chooses which time to pass.
         */
        final long time;

        SentCallback(ChatActivityZY activity, EMMessage message, long time) {
            this.activity = activity;
            this.message = message;
            this.time = time;
        }

        @Override
        public void onSuccess() {
            // Success writes state 1.
            done(1);
        }

        @Override
        public void onError(int code, String error) {
            // Any error writes state 2.
            done(2);
        }

        /**
         * Storage is updated by msgid plus time, and the list row by time, which also stores the
         * msgid on it; both happen on the UI thread, followed by a redraw.
         */
        private void done(final int state) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageManager.getInstance().updateMessageStatus(message.getMsgId(), time, state);
                    activity.updateMessageStatus(activity.messages, message.getMsgId(), state, null, time);
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    static class TextSendCallback extends SentCallback {
        TextSendCallback(ChatActivityZY activity, EMMessage message) {
            // The key is the message time, which sendText also used when saving the row.
            super(activity, message, message.getMsgTime());
        }
    }

    static class TextResendCallback2 extends SentCallback {
        TextResendCallback2(ChatActivityZY activity, EMMessage message, long time) {
            // Gets the row's original time, which resendText leaves unchanged.
            super(activity, message, time);
        }
    }

    static class ImageSendCallback2 extends SentCallback {
        ImageSendCallback2(ChatActivityZY activity, EMMessage message, long time) {
            // Gets the datetime sendImage saved the row with.
            super(activity, message, time);
        }
    }

    static class ImageResendCallback extends SentCallback {
        ImageResendCallback(ChatActivityZY activity, EMMessage message, long time) {
            // Gets reDatetime, the key resendImage gave the row before sending.
            super(activity, message, time);
        }
    }

    /** A picture taken or chosen is sent. */
    static class PhotoResultCallback implements PhotoPicker.PhotoPickCallback {
        final ChatActivityZY activity;

        PhotoResultCallback(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoPicked(File file) {
            // access$4500 calls sendImage, so a picked photo goes through the same network check
            // and save-then-send path.
            access$4500(activity, file);
        }
    }

    /** A message of the secretary arrived: shown at the bottom. */
    static class TextReceiveUiTask implements Runnable {
        final ChatActivityZY activity;

        TextReceiveUiTask(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The row was already appended by the runnable in onEvent; this only redraws and
            // scrolls to the end.
            activity.adapter.notifyDataSetChanged();
            activity.listView.getRefreshableView().setSelection(activity.messages.size());
        }
    }

    /**
     * Same redraw and scroll as TextReceiveUiTask.
     */
    static class ImageReceiveUiTask extends TextReceiveUiTask {
        ImageReceiveUiTask(ChatActivityZY activity) {
            super(activity);
        }
    }

    /** Tells how many messages of other chats arrived. */
    static class RefreshUiTask implements Runnable {
        final ChatActivityZY activity;

        RefreshUiTask(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A count of 3 shows "(3)"; nothing here hides the view again.
            activity.tipView.setText("(" + activity.newMessageCount + ")");
            activity.tipView.setVisibility(View.VISIBLE);
        }
    }

    /** Older messages above the first shown. */
    static class RefreshListener3 implements PullToRefreshBase.OnRefreshListener<ListView> {
        final ChatActivityZY activity;

        RefreshListener3(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The current row count, tip rows included, is the offset for the next query. After
            // loading, the selection equals the number of rows added: with 25 shown and 25 loaded
            // it is index 25, the former first row when older rows go in at the front.
            int before = activity.messages.size();
            MessageManager.getInstance().queryMessages(before, activity.chatUserId, activity.userId, activity.messages);
            activity.adapter.notifyDataSetChanged();
            activity.listView.getRefreshableView().setSelection(activity.messages.size() - before);
            // Ends the pull indicator after the rows are in.
            activity.listView.onRefreshComplete();
        }
    }

    /** The send button shows while there is text; the picture button otherwise. */
    static class ChatInputWatcher implements TextWatcher {
        final ChatActivityZY activity;

        ChatInputWatcher(ChatActivityZY activity) {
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
            // Typing "a" shows the send layout and hides the attach button; clearing the field
            // reverses both. The draft set in initViews triggers this too.
            activity.sendLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            activity.attachButton.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** Touching the text field closes the extra panel. */
    static class InputTouchListener3 implements View.OnTouchListener {
        final ChatActivityZY activity;

        InputTouchListener3(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.emojiPanel.setVisibility(View.GONE);
            // Returning false lets the touch still reach the EditText for focus and cursor.
            return false;
        }
    }

    /** The enter key sends the text. */
    static class InputKeyListener3 implements View.OnKeyListener {
        final ChatActivityZY activity;

        InputKeyListener3(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter sends; the key-up returns false, so one press sends once.
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Reuses the send button's logic, including its clearing rule.
            new SendClickListener(activity).onClick(v);
            return true;
        }
    }

    /** Sends the typed text. */
    static class SendClickListener implements View.OnClickListener {
        final ChatActivityZY activity;

        SendClickListener(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Text is trimmed first, so input of only spaces reaches sendText as "" and is not
            // sent.
            access$4600(activity, activity.inputEdit.getText().toString().trim());
            // The field is cleared only with network, matching sendText, which keeps nothing
            // offline, so the typed text stays for another try; whitespace-only input is cleared
            // without sending.
            if (NetworkUtils.isNetworkAvailable(activity.context))
                activity.inputEdit.setText("");
        }
    }

    /** A photo to send. */
    static class AttachClickListener3 implements View.OnClickListener {
        final ChatActivityZY activity;

        AttachClickListener3(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The chosen photo comes back through onActivityResult and PhotoResultCallback.
            activity.openPhotoPicker();
        }
    }

    /** Opens or closes the extra panel. */
    static class MoreClickListener2 implements View.OnClickListener {
        final ChatActivityZY activity;

        MoreClickListener2(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideKeyboard();
            // Hides the keyboard, then flips the panel between VISIBLE and GONE.
            activity.emojiPanel.setVisibility(activity.emojiPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Leaves the chat. */
    static class BackClickListener implements View.OnClickListener {
        final ChatActivityZY activity;

        BackClickListener(ChatActivityZY activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishing runs onPause and onStop, which save the draft and unregister the listener.
            activity.finish();
        }
    }
}
