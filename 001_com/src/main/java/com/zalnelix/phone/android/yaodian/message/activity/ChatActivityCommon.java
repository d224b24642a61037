/*
 * Runs a one-to-one chat screen between the signed-in user and one peer, whose id arrives in the
 * "cid" extra. Messages travel as Easemob text messages whose bodies carry SMessage data. Each
 * outgoing message is first saved through MessageManager and appended to the shared messages list,
 * then sent; the send callbacks later find that row again by its timestamp and set its status, so
 * the save time and the callback time must stay equal. Incoming Easemob events reach onEvent only
 * between onResume and onStop; only the open peer's messages join the list, and messages from
 * other chats raise the unread header. Synthetic notice rows share the same list, and noticeCount
 * tracks them so that paging older history can work out its offset.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;

import com.easemob.EMCallBack;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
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
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatMessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.IDrugList;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 对话 */
public class ChatActivityCommon extends BaseActivity implements EMEventListener {
	View voiceButton;
	ImageView attachButton;
	ImageView callButton;
	private View consultButton;
	EditText messageInput;
	/**
	 * Two minutes (120000 ms). When the stored prompt flag is set, the reply-wait notice appears
	 * only if the user's own last message is older than this.
	 */
	static long replyIntervalMs = 120000;
	Context context;
	ChatMessageAdapter messageAdapter;
	PullToRefreshListView refreshList;
	String pendingInput;
	/**
	 * Store kind from the conversation info request. It stays null until RemoteInfoCallback sets
	 * it, and while it is null the type-1002 notice on the 10th message is skipped, because
	 * "0".equals(null) is false.
	 */
	String shopType;
	/**
	 * The peer id from the "cid" extra. It keys the Easemob conversation, the stored messages, the
	 * draft, the read marks and the delivery-ack check.
	 */
	String peerId, peerName, storeName;
	/**
	 * Stored profile of the peer, read in loadChatHistory. addPromptMessages reads its user type
	 * and CallClickListener reads its phone, so both rely on loadChatHistory having run.
	 */
	IUser employee;
	/**
	 * Peer card filled by RemoteInfoCallback. Sharing and rating both return early while it is
	 * null.
	 */
	StoreEmployeeList storeEmployee;
	private TextView nameLabel, storeLabel;

	/**
	 * Kept so onDestroy can cancel pending HTTP requests. A later request of the same kind
	 * replaces the kept handler, so only the newest of each kind is cancelled.
	 */
	private HttpHandler requestHandler, recommendRequest;

	private TextWatcher textWatcher = new InputTextWatcher(this);
	/**
	 * Rows shown by the adapter: stored messages plus synthetic notice rows of types 1001 to 1005.
	 * The adapter holds this same list, so it is changed in place and then notified.
	 */
	List<IMessage> messages = new ArrayList<IMessage>();
	/**
	 * Counts messages appended during this screen's life (sent, received from the peer, or loaded
	 * as unread), not the history loaded at start. addPromptMessages checks it for exactly 10 and
	 * exactly 30.
	 */
	private int loadedCount = 0;
	View morePanel;
	/**
	 * Messages from other chats and from the fixed service account received while this screen
	 * listens. It is set to zero only in onCreate and otherwise only grows.
	 */
	int unreadCount;
	TextView headerView;
	static long replyDelayMs = 120000;
	/**
	 * Number of synthetic notice rows in messages. RefreshListener subtracts it from the row count
	 * so the store is asked for the right offset.
	 */
	int noticeCount = 0;
	/**
	 * True for every user type except "2". In this class it only holds back the notice rows and
	 * the recommendation request.
	 */
	boolean readOnly = false;
	/**
	 * Photo picker bound to this activity. Its results come through onActivityResult and reach
	 * sendImage via ResultCallback.
	 */
	private PhotoPicker resultDispatcher = new PhotoPicker(this);
	boolean timeDividerShown = false;
	/**
	 * Handler on the main looper; any message posted to it only refreshes the adapter.
	 */
	Handler uiHandler = new UiHandler(this);
	private DrugInfo sharedDrug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chat_common);
		context = this;
		unreadCount = 0;
		peerId = getIntent().getStringExtra("cid");
		peerName = getIntent().getStringExtra("cName");
		storeName = getIntent().getStringExtra("cStoreName");
		if (!PrefsUtils.getString2("pref_usertype").equals("2")) {
			readOnly = true;
		}
		// initViews must run first: loadChatHistory uses callButton and refreshList, which stay
		// null until the views are found.
		initViews();
		loadChatHistory();
		// The peer card and store kind arrive asynchronously, so storeEmployee and shopType are
		// still null while the first page is built.
		requestConversationInfo(peerId);
		MessageManager.getInstance().markAsRead(peerId, userId);
		// A drug handed in by the launching screen is sent at once as a one-item drug-list
		// message. This happens after the history load, so the message lands at the bottom of the
		// list.
		if (getIntent().getSerializableExtra("drugList") != null) {
			sharedDrug = (DrugInfo) getIntent().getSerializableExtra("drugList");
			sendDrug(sharedDrug);
		}
	}

	/**
	 * Copies the DrugInfo fields into a single DrugList and sends it. The list built here is an
	 * ArrayList, which the cast in sendDrugList requires.
	 */
	private void sendDrug(DrugInfo drug) {
		DrugList drugA = new DrugList();
		drugA.setDrugName(drug.drugName);
		drugA.setDrugId(drug.drugId);
		drugA.setPack(drug.form);
		drugA.setDrugNum(drug.drugNum);
		drugA.setOTC(drug.OTC);
		drugA.setYibao(drug.yibao);
		drugA.setXiyao(drug.xiyao);
		drugA.setNumberType(drug.numberType);
		drugA.setDrugPic(drug.picPath);
		List<DrugList> drugBList = new ArrayList<DrugList>();
		drugBList.add(drugA);
		sendDrugList(drugBList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the HTTP requests that may still be running, so their callbacks do not run
		// against a destroyed screen.
		if (this.requestHandler != null) {
			this.requestHandler.cancel();
		}

		if (this.recommendRequest != null) {
			this.recommendRequest.cancel();
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {

		// Each registered event whose text body parses as SMessage JSON is recorded first; others are not recorded.
		// This runs before the switch, so acknowledgements go through it too.
		try {
			// A non-text body, a body that is not SMessage data, or a parse that yields null
			// throws inside this try. The catch swallows it, and the switch below still runs.
			final EMMessage father = (EMMessage) event.getData();

			String result = ((TextMessageBody) father.getBody()).getMessage();
			Gson gson = new Gson();
			SMessage message = gson.fromJson(result, SMessage.class);

			RongMessageManager.getInstance().sendMessageDetail(message.getFrom(), userId, userId, result, "1", ((EMMessage) event.getData()).getMsgId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// EventReadAck is registered in onResume but has no case here, so it only passes through
		// the record step above.
		switch (event.getEvent()) {

		case EventDeliveryAck:

			final EMMessage message1 = (EMMessage) event.getData();
			// A delivery acknowledgement for a one-to-one message from the open peer sets the
			// stored message to status 1. Only the store changes; the visible row is not touched.
			if (message1.getChatType() == ChatType.Chat && message1.getFrom().equals(this.getPeerId())) {
				MessageManager.getInstance().updateStatus(message1.getMsgId(), message1.getMsgTime(), 1);
			}

			break;

		case EventNewMessage:

			final EMMessage message2 = (EMMessage) event.getData();
			LogUtils.w("message body father======" + message2);

			// 单个聊天的时候才接收
			if (message2.getChatType() == ChatType.Chat) {
				// 官方客服账号发来的消息
				if (message2.getFrom().equals("1026756")) {
					// This account sends plain text or image bodies, not SMessage data. They are
					// wrapped into SMessage here as type 1 (text) or type 2 (image address) and
					// saved with status 0, and they are not added to the visible list.
					if (message2.getType() == EMMessage.Type.TXT) {
						TextMessageBody txtBody = (TextMessageBody) message2.getBody();
						SMessage txtMessage = new SMessage();
						txtMessage.setTo(PrefsUtils.getString2("pref_user_userid"));
						txtMessage.setFrom("1026756");
						txtMessage.setName("官方客服");
						txtMessage.setMessage(txtBody.getMessage());
						txtMessage.setType(1);
						MessageManager.getInstance().saveReceivedMessage(txtMessage, message2.getMsgId(), 0, message2.getMsgTime(), message2.getFrom(), "");
						unreadCount++;
					}
					if (message2.getType() == EMMessage.Type.IMAGE) {
						ImageMessageBody imageBody = (ImageMessageBody) message2.getBody();
						SMessage imageMessage = new SMessage();
						imageMessage.setTo(PrefsUtils.getString2("pref_user_userid"));
						imageMessage.setFrom("1026756");
						imageMessage.setName("官方客服");
						imageMessage.setMessage(imageBody.getRemoteUrl());
						imageMessage.setType(2);
						MessageManager.getInstance().saveReceivedMessage(imageMessage, message2.getMsgId(), 0, message2.getMsgTime(), message2.getFrom(), "");
						unreadCount++;
					}
				} else {
					// Any other sender's body is cast to a text body and parsed as SMessage. The
					// Easemob sender id then overwrites the parsed from field, and that id decides
					// which branch follows.
					TextMessageBody txtBody = (TextMessageBody) message2.getBody();
					Gson gson2 = new Gson();
					SMessage txtMessage = gson2.fromJson(txtBody.getMessage(), SMessage.class);
					txtMessage.setFrom(message2.getFrom());
					// Only the open peer's messages join the visible list; they are saved with
					// status 1. The list update and adapter refresh are posted with runOnUiThread
					// because this listener is not called from the UI code path.
					if (txtMessage.getFrom().equals(this.getPeerId())) {
						final IMessage received = MessageManager.getInstance().saveReceivedMessage(txtMessage, message2.getMsgId(), 1, message2.getMsgTime(), message2.getFrom(),
								txtBody.getMessage());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								messages.add(received);
								loadedCount++;
								addPromptMessages();
								new NewMessageRunnable(ChatActivityCommon.this).run();
							}
						});
					} else {

						// For a type 1 or 2 message from another chat, the SharedPreferences file
						// named by the sender id gets its query state set to "open". Every message
						// on this path is saved with status 0 and counted as unread.
						if (txtMessage.getType() == 1 || txtMessage.getType() == 2) {
							SharedPreferences pref;
							Editor editor;
							pref = context.getSharedPreferences(txtMessage.getFrom(), Context.MODE_PRIVATE);
							editor = pref.edit();
							editor.putString("pref_close_query_state", "open");
							editor.commit();
						}

						MessageManager.getInstance().saveReceivedMessage(txtMessage, message2.getMsgId(), 0, message2.getMsgTime(), message2.getFrom(), txtBody.getMessage());
						unreadCount++;
					}
				}
			}

			// The unread header shows the running count, for example "(3)" after three messages
			// from other chats. Like the list updates, it is posted to the UI thread.
			if (unreadCount > 0) {
				runOnUiThread(new UnreadRunnable(this));
			}
			break;
		}
	}

	/**
	 * Shows the picture at once from its local path, saved under the current time, then uploads
	 * the file. SendImageCallback sends the uploaded address and updates the row found by that
	 * same time.
	 */
	private void sendImage(File file) {
		LogUtils.w("发送图片");

		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast("网络状态不佳");
		} else {
			SMessage message = new SMessage();
			message.setFrom(userId);
			message.setTo(peerId);
			message.setType(2);
			message.setName(PrefsUtils.getString2("pref_user_username"));
			message.setUserType(PrefsUtils.getString2("pref_usertype"));
			message.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
			message.setPhone(PrefsUtils.getString2("pref_user_phone"));
			message.setMessage(file.getAbsolutePath());

			// This timestamp is the only link between the saved row and the upload callbacks,
			// because updateMessageStatus matches rows by datetime.
			Long currentTime = System.currentTimeMillis();
			messages.add(MessageManager.getInstance().saveSentMessage(message, currentTime));
			loadedCount++;
			addPromptMessages();
			messageAdapter.notifyDataSetChanged();

			FileUploader.upload(file, FileUploader.UPLOAD_TARGET, new SendImageCallback(this, currentTime));
		}

	}

	/**
	 * Empty text is ignored. With no network only a toast is shown and nothing is saved, which is
	 * why InputKeyListener keeps the typed text in that case.
	 */
	private void sendText(String content) {
		if (!"".equals(content)) {

			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast("网络状态不佳");
			} else {

				EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
				EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
				message.setChatType(ChatType.Chat);
				SMessage smessage = new SMessage();
				smessage.setFrom(userId);
				smessage.setTo(peerId);
				smessage.setType(1);
				smessage.setName(PrefsUtils.getString2("pref_user_username"));
				smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
				smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
				smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
				smessage.setMessage(content);

				// The Easemob body is the text form of the whole SMessage, so the sender name,
				// type, user type, avatar and phone travel with the content.
				TextMessageBody txtBody = new TextMessageBody(smessage.toString());
				LogUtils.w("chatCommon" + smessage);
				message.addBody(txtBody);
				// 设置接收者
				message.setReceipt(peerId);
				// 把messgage加到conversation中
				conv.addMessage(message);

				// Saved under the Easemob message time before sending, so the row already exists
				// when SendTextCallback looks it up by that time.
				messages.add(MessageManager.getInstance().saveSentMessage(smessage, message.getMsgTime()));

				EMChatManager.getInstance().sendMessage(message, new SendTextCallback(this, message));

				LogUtils.w("message.getMsgTime()===============sendtextMessage" + message.getMsgTime());

				loadedCount++;
				addPromptMessages();
				messageAdapter.notifyDataSetChanged();
				ListView lastView = refreshList.getRefreshableView();
				// Selecting index messages.size() scrolls the list to its newest row.
				lastView.setSelection(messages.size());
			}

		}
	}

	/**
	 * Sends a type-14 message carrying the drug list; null or empty lists are ignored. The cast
	 * below requires the caller to pass an ArrayList. The save-then-send order is the same as in
	 * sendText.
	 */
	private void sendDrugList(List<DrugList> drugList) {

		if (drugList != null && drugList.size() != 0) {

			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast("网络状态不佳");
			} else {

				EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
				EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
				message.setChatType(ChatType.Chat);
				SMessage smessage = new SMessage();
				smessage.setFrom(userId);
				smessage.setTo(peerId);
				smessage.setType(14);
				smessage.setName(PrefsUtils.getString2("pref_user_username"));
				smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
				smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
				smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
				smessage.setDrugList((ArrayList<DrugList>) drugList);
				TextMessageBody txtBody = new TextMessageBody(smessage.toString());
				message.addBody(txtBody);
				// 设置接收者
				message.setReceipt(peerId);
				// 把messgage加到conversation中
				conv.addMessage(message);

				messages.add(MessageManager.getInstance().saveSentMessage(smessage, message.getMsgTime()));

				EMChatManager.getInstance().sendMessage(message, new SendDrugListCallback(this, message));

				loadedCount++;
				addPromptMessages();
				messageAdapter.notifyDataSetChanged();
				ListView lastView = refreshList.getRefreshableView();
				lastView.setSelection(messages.size());
			}

		}
	}

	/**
	 * Resends a type-16 row under a new Easemob message but keeps the row's original datetime as
	 * the key. The store and the visible row are matched by that time and take the new message id.
	 */
	private void resendSystemMessage(IMessage smessage) {
		LogUtils.w("reSendTextMessage=========");

		// The stored datetime must be numeric milliseconds; parseLong throws on anything else.
		Long currentTime = Long.parseLong(smessage.getDatetime());
		EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
		EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
		message.setChatType(ChatType.Chat);
		SMessage message2 = new SMessage();
		message2.setFrom(userId);
		message2.setTo(peerId);
		message2.setType(16);
		message2.setName(PrefsUtils.getString2("pref_user_username"));
		message2.setUserType(PrefsUtils.getString2("pref_usertype"));
		message2.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		message2.setPhone(PrefsUtils.getString2("pref_user_phone"));
		message2.setMessage(smessage.getMessage());

		TextMessageBody txtBody = new TextMessageBody(message2.toString());
		LogUtils.w("chatCommon" + message2);
		message.addBody(txtBody);
		// 设置接收者
		message.setReceipt(peerId);
		// 把messgage加到conversation中
		conv.addMessage(message);

		// Status 2 is set before sending. ResendSystemCallback later sets 1 on success or 2 on
		// error, keyed by the same original time.
		MessageManager.getInstance().updateStatus(message.getMsgId(), currentTime, 2);

		updateMessageStatus(messages, message.getMsgId(), 2, null, currentTime);
		messageAdapter.notifyDataSetChanged();

		EMChatManager.getInstance().sendMessage(message, new ResendSystemCallback(this, message, currentTime));

		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Same steps as resendSystemMessage, but the message is rebuilt as type 1 text; the original
	 * datetime stays the key for the store, the row and ResendTextCallback.
	 */
	private void resendTextMessage(IMessage smessage) {
		LogUtils.w("reSendTextMessage=========");

		Long currentTime = Long.parseLong(smessage.getDatetime());
		EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
		EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
		message.setChatType(ChatType.Chat);
		SMessage message2 = new SMessage();
		message2.setFrom(userId);
		message2.setTo(peerId);
		message2.setType(1);
		message2.setName(PrefsUtils.getString2("pref_user_username"));
		message2.setUserType(PrefsUtils.getString2("pref_usertype"));
		message2.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		message2.setPhone(PrefsUtils.getString2("pref_user_phone"));
		message2.setMessage(smessage.getMessage());

		TextMessageBody txtBody = new TextMessageBody(message2.toString());
		LogUtils.w("chatCommon" + message2);
		message.addBody(txtBody);
		// 设置接收者
		message.setReceipt(peerId);
		// 把messgage加到conversation中
		conv.addMessage(message);

		MessageManager.getInstance().updateStatus(message.getMsgId(), currentTime, 2);

		updateMessageStatus(messages, message.getMsgId(), 2, null, currentTime);
		messageAdapter.notifyDataSetChanged();

		EMChatManager.getInstance().sendMessage(message, new ResendTextCallback(this, message, currentTime));

		messageAdapter.notifyDataSetChanged();

	}

	/**
	 * Picks one of two paths by the stored content. An address starting with "http" was already
	 * uploaded and is sent again directly; anything else is treated as a local file path and
	 * uploaded again. A file that no longer exists leaves the row unchanged.
	 */
	private void resendImageMessage(IMessage smessage) {
		LogUtils.w("reSendTextMessage=========");

		Long currentTime = Long.parseLong(smessage.getDatetime());
		// In both paths the row is re-dated to this new time, so the later callbacks must look it
		// up by resendTime, not by the original time.
		Long resendTime = System.currentTimeMillis();

		if (smessage.getMessage().startsWith("http")) {

			EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
			EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
			message.setChatType(ChatType.Chat);
			SMessage message2 = new SMessage();
			message2.setFrom(userId);
			message2.setTo(peerId);
			message2.setType(2);
			message2.setName(PrefsUtils.getString2("pref_user_username"));
			message2.setUserType(PrefsUtils.getString2("pref_usertype"));
			message2.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
			message2.setPhone(PrefsUtils.getString2("pref_user_phone"));
			message2.setMessage(smessage.getMessage());

			TextMessageBody txtBody = new TextMessageBody(message2.toString());
			LogUtils.w("chatCommon" + message2);
			message.addBody(txtBody);
			// 设置接收者
			message.setReceipt(peerId);
			// 把messgage加到conversation中
			conv.addMessage(message);

			MessageManager.getInstance().updateResendStatus(null, resendTime, currentTime, 2);

			// The visible row found by currentTime gets status 2 and its datetime replaced by
			// resendTime. For example, a row dated 1000 and resent at 5000 is afterwards found
			// only by 5000.
			updateMessageStatus(messages, null, 2, resendTime + "", currentTime);

			EMChatManager.getInstance().sendMessage(message, new ResendUrlImageCallback(this, message, resendTime, currentTime));
		} else {

			File file = new File(smessage.getMessage());
			if (file.exists()) {
				SMessage message = new SMessage();
				message.setFrom(userId);
				message.setTo(peerId);
				message.setType(2);
				message.setName(PrefsUtils.getString2("pref_user_username"));
				message.setUserType(PrefsUtils.getString2("pref_usertype"));
				message.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
				message.setPhone(PrefsUtils.getString2("pref_user_phone"));
				message.setMessage(file.getAbsolutePath());

				MessageManager.getInstance().updateResendStatus(null, resendTime, currentTime, 2);

				updateMessageStatus(messages, null, 2, resendTime + "", currentTime);

				// The callback carries resendTime, matching the re-dated row.
				FileUploader.upload(file, FileUploader.UPLOAD_TARGET, new ResendImageCallback(this, resendTime));
			}
		}

	}

	/**
	 * Dispatches by row type: 1 text, 2 image, and 16 as sent by sendServiceRating. Other types
	 * are ignored, and without a network nothing is resent.
	 */
	public void resendMessage(IMessage message) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast("网络状态不佳");
		} else {

			switch (message.getType()) {
			case 1:
				resendTextMessage(message);
				break;

			case 2:
				resendImageMessage(message);
				break;

			case 16:
				resendSystemMessage(message);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Sends the rating summary built in onActivityResult as a type-16 text message, with the same
	 * save-then-send order as sendText.
	 */
	private void sendServiceRating(String content) {
		if (!"".equals(content)) {

			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast("网络状态不佳");
			} else {

				EMConversation conv = EMChatManager.getInstance().getConversation(peerId);
				EMMessage message = EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
				message.setChatType(ChatType.Chat);
				SMessage smessage = new SMessage();
				smessage.setFrom(userId);
				smessage.setTo(peerId);
				smessage.setType(16);
				smessage.setName(PrefsUtils.getString2("pref_user_username"));
				smessage.setUserType(PrefsUtils.getString2("pref_usertype"));
				smessage.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
				smessage.setPhone(PrefsUtils.getString2("pref_user_phone"));
				smessage.setMessage(content);

				TextMessageBody txtBody = new TextMessageBody(smessage.toString());
				LogUtils.w("chatCommon" + smessage);
				message.addBody(txtBody);
				// 设置接收者
				message.setReceipt(peerId);
				// 把messgage加到conversation中
				conv.addMessage(message);

				messages.add(MessageManager.getInstance().saveSentMessage(smessage, message.getMsgTime()));

				EMChatManager.getInstance().sendMessage(message, new ServiceRatingCallback(this, message));

				LogUtils.w("message.getMsgTime()===============sendtextMessage" + message.getMsgTime());

				loadedCount++;
				addPromptMessages();
				messageAdapter.notifyDataSetChanged();
				ListView lastView = refreshList.getRefreshableView();
				lastView.setSelection(messages.size());
			}

		}
	}

	private void loadChatHistory() {
		IMessage lastMessage = MessageManager.getInstance().getLastMessage(peerId, userId);
		// When the last stored message is missing or not of type 1106, a type-1106 entry is
		// inserted. It is dated 10 seconds before that last message (50000 gives 40000), or at the
		// current time when the chat is empty.
		if (lastMessage == null || lastMessage.getType() != 1106) {
			IMessage message = new IMessage();
			message.setType(1106);
			message.setUid(userId);
			message.setCid(peerId);
			message.setFrom(peerId);
			message.setTo(userId);
			if (lastMessage != null) {
				message.setDatetime(String.valueOf(Long.parseLong(lastMessage.getDatetime()) - 10000));
			} else {
				message.setDatetime(String.valueOf(System.currentTimeMillis()));
			}

			MessageManager.getInstance().insertMessage(message);
		}
		// Loads the first page from offset 0 into messages; RefreshListener later loads older
		// pages into the same list.
		MessageManager.getInstance().loadMessages(0, peerId, userId, messages);
		
		LogUtils.w("IMessageData 聊天记录：" + messages.size());
		employee = MessageManager.getInstance().getUser(userId, peerId);
		// Without a phone number the call button gets no listener, so taps on it do nothing.
		if (employee.getPhone() != null && !"".equals(employee.getPhone())) {
			callButton.setOnClickListener(new CallClickListener(this));
		}

		// A single row means only the type-1106 entry exists. The list is then cleared, a greeting
		// from the peer is saved with status 1, and the page is reloaded. The greeting names the
		// store and the pharmacist only when a store name was passed in.
		if (messages.size() == 1) {

			messages.clear();

			SMessage hello = new SMessage();
			hello.setType(1);
			hello.setFrom(peerId);
			hello.setTo(userId);
			hello.setName(peerName);
			if (storeName != null && !"".equals(storeName)) {
				hello.setMessage("您好，我是" + storeName + "的药剂师" + peerName + "，很高兴为您服务，请问您有什么要咨询的呢？");
			} else {
				hello.setMessage("您好，很高兴为您服务，请问您有什么问题需要咨询？");
			}

			if(employee!=null){
				try {
					hello.setAvatar(employee.getAvatar());
					hello.setUserType(employee.getUsertype());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			MessageManager.getInstance().saveReceivedMessage(hello, null, 1, System.currentTimeMillis(), peerId, "");

			MessageManager.getInstance().loadMessages(0, peerId, userId, messages);
			// The second loaded row gets dateflag 1.
			if(messages.get(1)!=null){
				messages.get(1).setDateflag(1);
			}

		}

		IUser userb = new IUser();
		userb.setUsername(PrefsUtils.getString2("pref_user_username"));
		userb.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		userb.setUid(PrefsUtils.getString2("pref_user_userid"));
		userb.setUsertype(PrefsUtils.getString2("pref_usertype"));
		userb.setPhone(PrefsUtils.getString2("pref_user_phone"));
		// The adapter shares the messages list and gets the peer profile plus a profile of the
		// signed-in user built from preferences.
		messageAdapter = new ChatMessageAdapter(context, messages, employee, userb);
		refreshList.setAdapter(messageAdapter);
		// A reply-wait notice (type 1001) and a recommendation request follow when the user sent
		// the last row, that row is not type 14, 15 or 16, and enough time has passed: 2 minutes
		// when checkPromptFlag is true, otherwise 1 minute. Example: a message sent 90 seconds ago
		// gets a notice only when the flag is false.
		if (!readOnly && messages.size() > 0) {
			IMessage lastMessage1 = messages.get(messages.size() - 1);
			long lastTimestamp = Long.parseLong(lastMessage1.getDatetime());
			if (userId.equals(lastMessage1.getFrom()) && lastMessage1.getType() != 15
					&& lastMessage1.getType() != 16 && lastMessage1.getType() != 14) {
				if (MessageManager.getInstance().checkPromptFlag(peerId, userId)) {
					if (System.currentTimeMillis() - lastTimestamp > replyIntervalMs) {
						IMessage ratingNotice = new IMessage();
						ratingNotice.setType(1001);
						noticeCount++;
						messages.add(ratingNotice);
						timeDividerShown = true;
						loadRecommendedPharmacist();
					}
				} else {
					// 提示时问间隔1分钟
					if (System.currentTimeMillis() - lastTimestamp > 1 * 60 * 1000) {
						IMessage ratingNotice = new IMessage();
						ratingNotice.setType(1001);
						noticeCount++;
						messages.add(ratingNotice);
						timeDividerShown = true;
						loadRecommendedPharmacist();
					}
				}
			} 
		}
		messageAdapter.notifyDataSetChanged();
		ListView lastView = refreshList.getRefreshableView();
		lastView.setSelection(messages.size());

		// Pulling to load older messages is enabled only when the first page holds at least 25
		// rows; with fewer rows the gesture is turned off.
		if (messages.size() >= 25) {
			refreshList.setMode(Mode.PULL_FROM_START);
		} else {
			refreshList.setMode(Mode.DISABLED);
		}

		refreshList.setOnRefreshListener(new RefreshListener(this));

	}

	private void initViews() {
		showBackButton();
		callButton = (ImageView) findViewById(R.id.call_button);
		attachButton = (ImageView) findViewById(R.id.attach_button);
		voiceButton = findViewById(R.id.voice_button);
		voiceButton.setOnClickListener(new VoiceClickListener(this));
		morePanel = findViewById(R.id.more_panel);
		messageInput = (EditText) findViewById(R.id.message);
		messageInput.setOnTouchListener(new InputTouchListener(this));
		messageInput.setOnKeyListener(new InputKeyListener(this));
		messageInput.addTextChangedListener(textWatcher);
		// The draft is restored after the watcher is attached, so a non-empty draft also hides the
		// extra panel.
		messageInput.setText(MessageManager.getInstance().getDraft(peerId, userId));
		attachButton.setOnClickListener(new AttachClickListener(this));
		refreshList = (PullToRefreshListView) findViewById(R.id.list);
		nameLabel = (TextView) findViewById(R.id.name);
		storeLabel = (TextView) findViewById(R.id.sname);
		// The name label keeps its layout text when no name was passed; the store label is hidden
		// when the store name is null or empty.
		if (peerName != null) {
			nameLabel.setText(peerName);
		}
		if (storeName != null && !"".equals(storeName)) {
			storeLabel.setText(storeName);
		} else {
			storeLabel.setVisibility(View.GONE);
		}
		consultButton = findViewById(R.id.consult_button);
		consultButton.setOnClickListener(new ConsultClickListener(this));
		headerView = (TextView) findViewById(R.id.header);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStack.getInstance().pushActivity(this);
		// Starts listening for new messages and acknowledgements; onStop removes the listener
		// again. Then the messages stored as unread are appended.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
		loadLocalMessages();
		messageInput.clearFocus();
		AnalyticsTracker.resumeTracking(context);
	}

	/**
	 * Appends each stored unread message, counting it toward the prompt thresholds, then marks the
	 * chat read. The adapter check skips the redraw when the adapter has not been built.
	 */
	private void loadLocalMessages() {
		List<IMessage> localMessages = MessageManager.getInstance().getUnreadMessages(peerId, userId);
		if (localMessages != null && localMessages.size() > 0) {
			for (IMessage message : localMessages) {
				messages.add(message);
				loadedCount++;
				addPromptMessages();
			}
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
				ListView lastView = refreshList.getRefreshableView();
				lastView.setSelection(messages.size());
			}
			MessageManager.getInstance().markAsRead(peerId, userId);
		}
	}

	private void addPromptMessages() {

		// Called after each appended message. Because the counter only grows and is compared for
		// equality, each notice is added at most once per screen: type 1004 on the 30th message
		// when the peer's user type is not "0", and type 1002 on the 10th when shopType is "0".
		if (loadedCount == 30 && !readOnly && !"0".equals(employee.getUsertype())) {
			IMessage ratingNotice = new IMessage();
			ratingNotice.setType(1004);
			noticeCount++;
			messages.add(ratingNotice);
		}
		if (loadedCount == 10 && !readOnly && "0".equals(shopType)) {
			IMessage ratingNotice = new IMessage();
			ratingNotice.setType(1002);
			noticeCount++;
			messages.add(ratingNotice);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.w("onPause===================");
		// Saves the typed text as this chat's draft, which initViews restores on the next visit.
		MessageManager.getInstance().saveDraft(peerId, userId, messageInput.getText().toString());
		AnalyticsTracker.pauseTracking(context);
	}

	@Override
	protected void onStop() {
		// Stops event delivery to this screen and marks the chat read as it leaves the foreground.
		EMChatManager.getInstance().unregisterEventListener(this);
		ActivityStack.getInstance().removeActivity(this);
		MessageManager.getInstance().markAsRead(peerId, userId);
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, including back, first closes an open extra panel and is consumed; only with the
		// panel closed does the key reach the default handling.
		if (this.morePanel.getVisibility() == View.VISIBLE) {
			this.morePanel.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public List<DrugList> convertDrugList(List<IDrugList> list) {

		// Maps stored drug rows to DrugList objects field by field. Null input gives an empty
		// list, never null.
		List<DrugList> drugList = new ArrayList<DrugList>();
		if (list != null) {
			for (IDrugList drugBList : list) {

				DrugList drugAList = new DrugList();
				drugAList.setDrugNum(drugBList.getDrugnumber());
				drugAList.setDrugId(drugBList.getDrugid());
				drugAList.setNumberType(drugBList.getNumberType());
				drugAList.setDrugPrice(drugBList.getDrugprice());
				drugAList.setDrugPic(drugBList.getDrugpic());
				drugAList.setPack(drugBList.getPack());
				drugAList.setXiyao(drugBList.getXiyao());
				drugAList.setYibao(drugBList.getYibao());
				drugAList.setOTC(drugBList.getOtc());
				drugAList.setDrugName(drugBList.getDrugname());

				drugList.add(drugAList);

			}
		}

		return drugList;
	}

	public void onOptionSelected(int optionId) {
		switch (optionId) {
		case 1005:
			this.showShareDialog();
			break;
		default:
			break;
		}
	}

	public void requestConversationInfo(final String conversationId) {
		// Asks for the peer card and store kind of this conversation, signed with the conversation
		// and user ids. The handler is kept so onDestroy can cancel it.
		String conversationApi = ApiUrls.buildSignedUrl(ApiUrls.CONVERSATION_INFO, conversationId, userId);
		LogUtils.e("=========" + conversationApi);
		HttpHandler handler = this.sendRequest(conversationApi, new RemoteInfoCallback(this));
		this.requestHandler = handler;
	}

	public void updateMessageStatus(List<IMessage> messages, String msgId, int issuccess, String datetime, Long currentTime) {

		// Finds rows by an exact datetime match with currentTime, not by message id, and sets
		// their status. A non-empty msgId or datetime also replaces the row's id or time. Every
		// matching row changes, rows with a null datetime are skipped, and a non-numeric datetime
		// throws.
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).getDatetime() != null && Long.parseLong(messages.get(i).getDatetime()) == currentTime) {
					IMessage message = messages.get(i);
					if (msgId != null && !"".equals(msgId)) {
						message.setMsgid(msgId);
					}
					message.setIssuccess(issuccess);
					if (datetime != null && !"".equals(datetime)) {
						message.setDatetime(datetime);
					}
					this.messages.set(i, message);
				}
			}
		}
	}

	protected void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard from the window only while the input method is active.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void openDrugList(IMessage message) {

		// The user's own drug lists open in a view without a result. The peer's lists open in a
		// screen started with request 1214, whose result marks the message confirmed in
		// onActivityResult.
		List<DrugList> selectObjects = convertDrugList(message.getDrugList());
		if (selectObjects != null && selectObjects.size() > 0) {
			if (isSelfMessage(message)) {
				Intent intent = new Intent(context, CommonSeeSelfDrugListActivity.class);
				intent.putExtra("drugList", (Serializable) selectObjects);
				startActivity(intent);

			} else {
				Intent intent = new Intent(context, CommonSeeEmployeeDrugListActivity.class);
				intent.putExtra("drugList", (Serializable) selectObjects);
				intent.putExtra("isconfirm", String.valueOf(message.getIsconfirm()));
				intent.putExtra("messageId", message.getMsgid());
				intent.putExtra("employeeId", peerId);
				intent.putExtra("employeeName", peerName);
				startActivityForResult(intent, 1214);
			}
		}

	}

	public String getPeerId() {
		return this.peerId;
	}

	public boolean isSelfMessage(IMessage message) {
		// Compares with the user id stored in preferences, not the inherited userId field.
		String userId = PrefsUtils.getString2("pref_user_userid");

		if (userId.equals(message.getFrom())) {
			return true;
		} else {
			return false;
		}
	}

	public void showServicePanel() {
		// Starts the photo picker; the picked file comes back through onActivityResult and
		// ResultCallback to sendImage.
		resultDispatcher.pickPhoto();
	}

	public void showShareDialog() {
		// Needs the peer card from RemoteInfoCallback and returns before it arrives. The
		// description puts the formatted served count in front of the signature.
		StoreEmployeeList _userInfo = this.storeEmployee;
		if (_userInfo == null) {
			return;
		}

		ShareManager shareDialog = new ShareManager(context, this);
		String servedString = "【已服务:" + FormatUtils.formatCount(this.storeEmployee.serviceNum) + "人】";
		shareDialog.setShareDescription(servedString + this.storeEmployee.signature);
		String shareTitle = this.storeEmployee.userName;
		shareDialog.setShareTitle(shareTitle);
		shareDialog.setImageUrl(this.storeEmployee.avatar);
		String shareLink = ApiUrls.buildSignedUrl(ApiUrls.EMPLOYEE_SHARE, storeEmployee.uid);
		shareDialog.setShareUrl(shareLink);
		shareDialog.showShareDialog(7);
	}

	public void loadRecommendedPharmacist() {
		// Skipped in readOnly mode. A later call replaces the kept handler, so onDestroy cancels
		// only the newest request.
		if (readOnly) {
			return;
		}
		String recommendApi = ApiUrls.buildSignedUrl(ApiUrls.RECOMMEND_PHARMACIST, userId);
		LogUtils.e("获取推荐药剂师 : " + recommendApi);
		this.recommendRequest = this.sendRequest(recommendApi, new RecommendCallback(this));
	}

	public boolean isWorkingHours() {
		Calendar cal = Calendar.getInstance();
		int currentTime = cal.get(Calendar.HOUR_OF_DAY);
		LogUtils.w("hour========" + currentTime);
		// Both bounds are exclusive, so hours 9 through 20 count. For example, 8:59 gives false,
		// 9:00 true, 20:59 true and 21:00 false.
		if (8 < currentTime && currentTime < 21) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.w("requestCode" + requestCode);
		LogUtils.w("resultCode" + resultCode);
		LogUtils.w("data" + data);
		// Handles two request codes of its own and, for every result, also passes it on to the
		// photo picker below.
		if (resultCode == RESULT_OK) {
			// A rating result marks the first row with the returned message id as commented. When
			// the rater wrote text, a rating summary is sent and a type-1005 notice row follows
			// it.
			if (requestCode == 983489) {
				if (data != null) {
					String messageId = data.getStringExtra("messageId");
					MessageManager.getInstance().markCommented(messageId);
					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).getMsgid() != null && messages.get(i).getMsgid().equals(messageId)) {
							IMessage message = messages.get(i);
							message.setIscomment(1);
							messages.set(i, message);
							if (messageAdapter != null) {
								messageAdapter.notifyDataSetChanged();
								ListView lastView = refreshList.getRefreshableView();
								lastView.setSelection(messages.size());
							}
							break;
						}
					}
					String ratingSum = data.getStringExtra("rank");
					if (data.getStringExtra("content") != null) {
						// The summary holds the peer's name, a score line and the written text,
						// each on its own line.
						this.sendServiceRating(employee.getUsername() + "\n" + "服务评价：" + ratingSum + "分" + "\n" + data.getStringExtra("content"));
						IMessage notice = new IMessage();
						notice.setType(1005);
						noticeCount++;
						this.messages.add(notice);
						if (messageAdapter != null) {
							messageAdapter.notifyDataSetChanged();
							ListView lastView = refreshList.getRefreshableView();
							lastView.setSelection(messages.size());
						}
					}
				}

			}
			// A confirm result marks the first row with that message id as confirmed, in both the
			// store and the list.
			if (requestCode == 1214) {
				if (data != null) {
					String messageId = data.getStringExtra("messageId");
					MessageManager.getInstance().markConfirmed(messageId);
					for (int i = 0; i < messages.size(); i++) {
						if (messages.get(i).getMsgid() != null && messages.get(i).getMsgid().equals(messageId)) {
							IMessage message = messages.get(i);
							message.setIsconfirm(1);
							messages.set(i, message);
							if (messageAdapter != null) {
								messageAdapter.notifyDataSetChanged();
								ListView lastView = refreshList.getRefreshableView();
								lastView.setSelection(messages.size());
							}
							break;
						}
					}

				}
			}
		}

		resultDispatcher.handleResult(requestCode, resultCode, data, new ResultCallback(this));
	}


    // The listeners and callbacks of this screen --------------------------------------------------

    /** The Easemob answer to a message kept at a time: the kept message and its row take the state. */
    static class SentCallback implements EMCallBack {
        /**
         * The sent message and the datetime of the row to update; each subclass passes the row's
         * key time here.
         */
        final ChatActivityCommon activity;
        final EMMessage message;
        final long time;

        SentCallback(ChatActivityCommon activity, EMMessage message, long time) {
            this.activity = activity;
            this.message = message;
            this.time = time;
        }

        @Override
        public void onSuccess() {
            done(1);
        }

        @Override
        public void onError(int code, String error) {
            done(2);
        }

        private void done(final int state) {
            // Store, row and adapter are updated on the UI thread, the same way onEvent posts its
            // list changes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageManager.getInstance().updateStatus(message.getMsgId(), time, state);
                    activity.updateMessageStatus(activity.messages, message.getMsgId(), state, null, time);
                    activity.messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    static class SendTextCallback extends SentCallback {
        SendTextCallback(ChatActivityCommon activity, EMMessage message) {
            // The row was saved under the Easemob message time, so that time is the key.
            super(activity, message, message.getMsgTime());
        }
    }

    static class SendDrugListCallback extends SentCallback {
        SendDrugListCallback(ChatActivityCommon activity, EMMessage message) {
            // Keyed by the message time, like SendTextCallback.
            super(activity, message, message.getMsgTime());
        }
    }

    static class ServiceRatingCallback extends SentCallback {
        ServiceRatingCallback(ChatActivityCommon activity, EMMessage message) {
            // Keyed by the message time; the row was saved under it in sendServiceRating.
            super(activity, message, message.getMsgTime());
        }
    }

    static class ResendSystemCallback extends SentCallback {
        ResendSystemCallback(ChatActivityCommon activity, EMMessage message, long time) {
            // Keyed by the original row time passed in, because resends of type 16 keep it.
            super(activity, message, time);
        }
    }

    static class ResendTextCallback extends SentCallback {
        ResendTextCallback(ChatActivityCommon activity, EMMessage message, long time) {
            // Keyed by the original row time, as resendTextMessage leaves the row's datetime
            // unchanged.
            super(activity, message, time);
        }
    }

    static class ResendUrlImageCallback extends SentCallback {
        ResendUrlImageCallback(ChatActivityCommon activity, EMMessage message, long resendTime, long firstTime) {
            // Only resendTime is passed on, because the row was re-dated to it before sending.
            super(activity, message, resendTime);
        }
    }

    /** A picture kept at a time went up to the image host: its address goes out in a message. */
    static class SendImageCallback extends HttpCallback {
        final ChatActivityCommon activity;
        final long time;

        SendImageCallback(ChatActivityCommon activity, long time) {
            this.activity = activity;
            this.time = time;
        }

        @Override
        public void onSuccess(String response) {
            // An upload reply that is not a success, or that parses to no picture, is handled as
            // an error.
            BusinessPic pic = JsonResponseParser.isSuccess(response) ? JsonResponseParser.parse(response, BusinessPic.class) : null;
            if (pic == null) {
                onError(null);
                return;
            }
            SMessage picture = new SMessage();
            picture.setFrom(activity.userId);
            picture.setTo(activity.peerId);
            picture.setType(2);
            picture.setName(PrefsUtils.getString2("pref_user_username"));
            picture.setUserType(PrefsUtils.getString2("pref_usertype"));
            picture.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
            picture.setPhone(PrefsUtils.getString2("pref_user_phone"));
            // The outgoing message carries the uploaded address; the visible row keeps the local
            // path it was saved with.
            picture.setMessage(pic.imgUrl);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(ChatType.Chat);
            message.addBody(new TextMessageBody(picture.toString()));
            message.setReceipt(activity.peerId);
            EMChatManager.getInstance().getConversation(activity.peerId).addMessage(message);
            // The status of this send is applied by SentCallback, using the row's time.
            EMChatManager.getInstance().sendMessage(message, new SentCallback(activity, message, time));
        }

        @Override
        public void onError(Exception e) {
            // With no message id, both the store update and the row lookup rely on the time alone.
            MessageManager.getInstance().updateStatus(null, time, 2);
            activity.updateMessageStatus(activity.messages, null, 2, null, time);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    static class ResendImageCallback extends SendImageCallback {
        ResendImageCallback(ChatActivityCommon activity, long time) {
            // Same steps as SendImageCallback; the time given is the resend time the row was moved
            // to.
            super(activity, time);
        }
    }

    /** The other side's card and the kind of store it serves in. */
    static class RemoteInfoCallback extends RequestCallBack<String> {
        final ChatActivityCommon activity;

        RemoteInfoCallback(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // Only a success reply changes state; a failure or a non-success reply leaves
            // storeEmployee and shopType as they were.
            if (JsonResponseParser.isSuccess(response.result)) {
                JsonObject data = JsonParser.parseString(response.result).getAsJsonObject().getAsJsonObject("data");
                activity.storeEmployee = new Gson().fromJson(data.get("employeeInfo"), StoreEmployeeList.class);
                // A reply without shopType sets it to null, which turns off the type-1002 notice.
                activity.shopType = data.has("shopType") ? data.get("shopType").getAsString() : null;
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** A pharmacist online now, offered while the question waits. */
    static class RecommendCallback extends RequestCallBack<String> {
        final ChatActivityCommon activity;

        RecommendCallback(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            // Only the first listed pharmacist is shown, as a type-1003 notice row. A non-success
            // reply or an empty list adds nothing.
            if (!JsonResponseParser.isSuccess(response.result)) {
                return;
            }
            JsonArray employees = JsonParser.parseString(response.result).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("employeeList");
            if (employees == null || employees.size() == 0) {
                return;
            }
            JsonObject first = employees.get(0).getAsJsonObject();
            IMessage recommendation = new IMessage();
            recommendation.setType(1003);
            recommendation.setMessage("推荐药剂师：" + first.get("userName").getAsString());
            // Counted in noticeCount so the paging offset skips this row.
            activity.noticeCount++;
            activity.messages.add(recommendation);
            activity.messageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }

    /** A picture taken or chosen is sent. */
    static class ResultCallback implements PhotoPicker.PhotoPickCallback {
        final ChatActivityCommon activity;

        ResultCallback(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onPhotoPicked(File file) {
            // Each picked photo file goes straight to sendImage.
            activity.sendImage(file);
        }
    }

    /** Shows the messages that arrived and scrolls to the newest. */
    static class NewMessageRunnable implements Runnable {
        final ChatActivityCommon activity;

        NewMessageRunnable(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Run inside runOnUiThread from onEvent after a row from the peer is appended.
            activity.messageAdapter.notifyDataSetChanged();
            activity.refreshList.getRefreshableView().setSelection(activity.messages.size());
        }
    }

    /** Tells how many messages of other chats arrived. */
    static class UnreadRunnable implements Runnable {
        final ChatActivityCommon activity;

        UnreadRunnable(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.headerView.setText("(" + activity.unreadCount + ")");
            activity.headerView.setVisibility(View.VISIBLE);
        }
    }

    /** Brings the list up to date on the main thread. */
    static class UiHandler extends Handler {
        final ChatActivityCommon activity;

        UiHandler(ChatActivityCommon activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    /** Older messages above the first shown. */
    static class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final ChatActivityCommon activity;

        RefreshListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The offset is the number of stored rows already shown: with 27 rows, 2 of them
            // notices, loading starts at 25. Selecting the number of new rows afterwards keeps the
            // previously first row in view, so 27 rows growing to 52 selects row 25.
            int before = activity.messages.size();
            MessageManager.getInstance().loadMessages(before - activity.noticeCount, activity.peerId, activity.userId, activity.messages);
            activity.messageAdapter.notifyDataSetChanged();
            activity.refreshList.getRefreshableView().setSelection(activity.messages.size() - before);
            activity.refreshList.onRefreshComplete();
        }
    }

    /** The typed text's draft follows it; the extra panel closes while typing. */
    static class InputTextWatcher implements TextWatcher {
        final ChatActivityCommon activity;

        InputTextWatcher(ChatActivityCommon activity) {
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
            // Only non-empty text hides the panel, and clearing the field leaves it as it is; the
            // draft itself is saved in onPause.
            if (s.length() > 0 && activity.morePanel != null) {
                activity.morePanel.setVisibility(View.GONE);
            }
        }
    }

    /** Touching the text field closes the extra panel. */
    static class InputTouchListener implements View.OnTouchListener {
        final ChatActivityCommon activity;

        InputTouchListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.morePanel.setVisibility(View.GONE);
            // Returns false so the field still takes the touch and gets focus.
            return false;
        }
    }

    /** The enter key sends the text. */
    static class InputKeyListener implements View.OnKeyListener {
        final ChatActivityCommon activity;

        InputKeyListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled; other keys and the key-up pass through.
            if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            activity.sendText(activity.messageInput.getText().toString().trim());
            // The field is cleared only when the network is up, matching sendText, which only
            // shows a toast when offline.
            if (NetworkUtils.isNetworkAvailable(activity.context))
                activity.messageInput.setText("");
            return true;
        }
    }

    /** The picture button: a photo to send. */
    static class AttachClickListener implements View.OnClickListener {
        final ChatActivityCommon activity;

        AttachClickListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showServicePanel();
        }
    }

    /** Voice is not recorded here: the button puts the keyboard away and opens the extra panel. */
    static class VoiceClickListener implements View.OnClickListener {
        final ChatActivityCommon activity;

        VoiceClickListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the keyboard, then toggles the extra panel between shown and gone.
            activity.hideKeyboard();
            activity.morePanel.setVisibility(activity.morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Calls the pharmacist. */
    static class CallClickListener implements View.OnClickListener {
        final ChatActivityCommon activity;

        CallClickListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Set only when the peer has a phone number; see loadChatHistory.
            ActivityLauncher.dialPhone(activity, activity.employee.getPhone());
        }
    }

    /** Rates the pharmacist of this chat; the rating comes back to onActivityResult (983489). */
    static class ConsultClickListener implements View.OnClickListener {
        final ChatActivityCommon activity;

        ConsultClickListener(ChatActivityCommon activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Without the peer card nothing happens.
            if (activity.storeEmployee == null) {
                return;
            }
            // The last row's message id goes out as both imId and messageId, or empty for an empty
            // list. onActivityResult uses the returned messageId to mark that row commented.
            IMessage last = activity.messages.isEmpty() ? null : activity.messages.get(activity.messages.size() - 1);
            Intent intent = new Intent(activity, EmployeeCommentActivity.class);
            intent.putExtra("employeeId", activity.peerId);
            intent.putExtra("imId", last == null ? "" : last.getMsgid());
            intent.putExtra("messageId", last == null ? "" : last.getMsgid());
            intent.putExtra("employeeInfo", activity.storeEmployee);
            activity.startActivityForResult(intent, 983489);
        }
    }
}
