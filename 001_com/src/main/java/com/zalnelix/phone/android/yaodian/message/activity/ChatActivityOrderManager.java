/*
 * Shows one order-manager chat. onCreate reads the conversation id and name from the intent,
 * builds the views, then loads cached history into the messages list that ChatMessageAdapter
 * displays. From onResume until onStop the activity handles EMChatManager events: incoming chat
 * messages are saved through MessageManager, and only those whose sender matches the conversation
 * id are appended to messages on the UI thread. onResume also appends messages that were already
 * pulled locally. The conversation's unread count is cleared in onCreate, after a non-empty local
 * load, and in onStop.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.ChatMessageAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.message.entity.SMessage;
import com.zalnelix.phone.android.yaodian.message.manager.MessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

//接单管家聊天界面
public class ChatActivityOrderManager extends BaseActivity implements
		EMEventListener {

	private String conversationName;// 聊天名称
	private String subtitleText;// 标题下方
	private Context context;
	private TextView titleView;// 标题栏
	private TextView subtitleView;// 标题栏下方状况栏
	/**
	 * Counts incoming messages saved as unread, meaning assistant messages and messages for other
	 * conversations; it is reset only in onCreate.
	 */
	int unreadCount;// 未读消息
	String conversationId;// 会话id
	/**
	 * Incremented on the UI thread for each message appended live to this conversation while an
	 * adapter exists.
	 */
	int pendingCount = 0;// 待更新未读消息数
	PullToRefreshListView listView;
	ChatMessageAdapter adapter;
	TextView hintView;

	/**
	 * Backing list shared with ChatMessageAdapter; code appends to it and then notifies the
	 * adapter, so changes appear only after notifyDataSetChanged.
	 */
	List<IMessage> messages = new ArrayList<IMessage>();

	private int messageCount = 0;// 拉取后得到的消息数目（拉取后需更新此变量值）

	/**
	 * 
	 * 从缓存获取聊天记录并初始化列表
	*/
	private void initMessageList() {
		String uid = userId;

		// Fills messages in place from the cache, starting at offset 0; listView must already be
		// found, which is why onCreate calls initViews before this method.
		MessageManager.getInstance().loadMessages(0, conversationId, uid, messages);

		LogUtils.w("IMessageData 聊天记录：" + messages.size());

		IUser to = MessageManager.getInstance().getConversationUser(uid, conversationId);// 复用原始信息中的名字和头像
		// The local side of the chat is built from the logged-in user's saved preferences and
		// paired with the partner above for the adapter.
		IUser from = new IUser();
		from.setUsername(PrefsUtils.getString2("pref_user_username"));
		from.setAvatar(PrefsUtils.getString2("pref_user_avatar_url"));
		from.setUid(PrefsUtils.getString2("pref_user_userid"));
		from.setUsertype(PrefsUtils.getString2("pref_usertype"));
		from.setPhone(PrefsUtils.getString2("pref_user_phone"));
		adapter = new ChatMessageAdapter(context, messages, to, from);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();// 通知 ListView 更新数据集
		// Selecting messages.size(), one past the last item, scrolls the list to its end so the
		// newest message is visible.
		listView.getRefreshableView().setSelection(messages.size());

		// 消息数达到25条时才允许下拉加载更多
		if (messages.size() >= 25) {
			// E.g. 30 cached messages enable pulling from the top, while 24 or fewer disable
			// refreshing entirely.
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.DISABLED);
		}

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		showBackButton();// 设置标题栏
		listView = (PullToRefreshListView) findViewById(R.id.v_listView);

		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		if (conversationName != null)
			titleView.setText(conversationName);
		if (subtitleText != null)
			subtitleView.setText(subtitleText);
		hintView = (TextView) findViewById(R.id.tv_hint);
	}

	/**
	 * 加载本地拉取的消息
	 */
	private void loadLocalMessages() {
		// Runs on every onResume; pulled messages are appended after whatever the list already
		// holds and are counted in messageCount.
		List<IMessage> localMessageList = MessageManager.getInstance().getPulledMessages(conversationId,
				userId);
		if (localMessageList != null && localMessageList.size() > 0) {
			for (IMessage message : localMessageList) {
				messages.add(message);
				messageCount++;
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();// 通知 ListView 更新数据集
				listView.getRefreshableView().setSelection(messages.size());
			}

			// The unread count is cleared only when something was loaded, because those messages
			// are now on screen.
			MessageManager.getInstance().clearUnreadCount(conversationId, userId);
		}
	}

	/**
	 * onEvent uses this to decide whether a message's sender is the partner of this conversation.
	 */
	public String getConversationId() {
		return conversationId;
	}

	private class FinishRefresh extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_chat);

		context = this;
		unreadCount = 0;
		// The conversation id doubles as the partner's user id, because onEvent compares message
		// senders against it.
		conversationId = getIntent().getStringExtra("cid");// 会话ID

		conversationName = getIntent().getStringExtra("cName");

		initViews(); // 初始化界面
		initMessageList(); // 初始化聊天信息记录

		MessageManager.getInstance().clearUnreadCount(conversationId, userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Called by EMChatManager for the events registered in onResume. List changes are posted
		// with runOnUiThread because messages is the adapter's data and must change on the UI
		// thread.
		switch (event.getEvent()) {
		case EventNewMessage: // 新消息
		{
			EMMessage message = (EMMessage) event.getData();
			if (message.getChatType() == EMMessage.ChatType.Chat) {
				if (message.getFrom().equals("1026756")) {// 小秘书的消息只存储；其它消息属于当前会话时在当前界面显示，否则存储
					// Assistant text is stored with type 1, and images below with type 2 and their
					// remote URL; both are saved with 0 and counted as unread rather than shown
					// here.
					if (message.getType() == Type.TXT) {
						TextMessageBody text = (TextMessageBody) message.getBody();
						SMessage sMessage = new SMessage();
						sMessage.setTo(PrefsUtils.getString2("pref_user_userid"));
						sMessage.setFrom("1026756");
						sMessage.setName("掌药小秘书");
						sMessage.setMessage(text.getMessage());
						sMessage.setType(1);
						MessageManager.getInstance().saveMessage(sMessage, message.getMsgId(), 0,
								message.getMsgTime(), message.getFrom(), "");
						unreadCount++;
					}

					if (message.getType() == Type.IMAGE) {
						ImageMessageBody text = (ImageMessageBody) message.getBody();
						SMessage sMessage = new SMessage();
						sMessage.setTo(PrefsUtils.getString2("pref_user_userid"));
						sMessage.setFrom("1026756");
						sMessage.setName("掌药小秘书");
						sMessage.setMessage(text.getRemoteUrl());// 图片消息存储远程地址
						sMessage.setType(2);
						MessageManager.getInstance().saveMessage(sMessage, message.getMsgId(), 0,
								message.getMsgTime(), message.getFrom(), "");
						unreadCount++;
					}

				} else {
					// Bodies from other senders are read as text holding a JSON SMessage. A
					// message from the current partner is saved with 1 and shown; one from any
					// other sender is saved with 0 and counted as unread.
					TextMessageBody text = (TextMessageBody) message.getBody();
					SMessage sMessage = new Gson().fromJson(text.getMessage(), SMessage.class);
					sMessage.setFrom(message.getFrom());// 发送者以环信消息的发送方为准
					if (sMessage.getFrom().equals(getConversationId())) {
						// The IMessage returned by saveMessage is the object appended to the list,
						// so the adapter shows what MessageManager produced.
						final IMessage savedMessage = MessageManager.getInstance().saveMessage(sMessage, message.getMsgId(), 1, // 存储并生成IMessage
								message.getMsgTime(), message.getFrom(), text.getMessage());
						messageCount++;
						runOnUiThread(new Runnable() {// 更新ListView
									@Override
									public void run() {
										messages.add(savedMessage);
										if (adapter != null) {
											pendingCount++;
											adapter.notifyDataSetChanged();// 通知 ListView 更新数据集
											listView.getRefreshableView().setSelection(messages.size());
										}
									}
								});
					} else {
						MessageManager.getInstance().saveMessage(sMessage, message.getMsgId(), 0,
								message.getMsgTime(), message.getFrom(), text.getMessage());
						unreadCount++;
					}
				}
			}

			if (unreadCount > 0) {
				runOnUiThread(new Runnable() {// 更新未读消息
							@Override
							public void run() {
							}
						});
			}
			break;
		}

		case EventDeliveryAck: { // 消息送达
			EMMessage message = (EMMessage) event.getData();
			if (message.getChatType() == EMMessage.ChatType.Chat) {// 只处理当前聊天对象的消息
				if (message.getFrom().equals(getConversationId())) {
					// Only acks for messages from the current partner set status 1; EventReadAck
					// is registered but falls to default and is ignored.
					MessageManager.getInstance().updateMessageStatus(
							message.getMsgId(), message.getMsgTime(), 1); // 更新消息状态
				}
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.w("onPause===================");
		AnalyticsTracker.pauseTracking(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume and is undone only in onStop, so events are handled
		// from resume until stop, including while paused.
		ActivityStack.getInstance().pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });

		loadLocalMessages();// 获取本地拉取的消息
		AnalyticsTracker.resumeTracking(context);
	}

	@Override
	protected void onStop() {
		// Unregistering first stops onEvent from changing this activity's list before the unread
		// count is cleared.
		EMChatManager.getInstance().unregisterEventListener(this);

		ActivityStack.getInstance().removeActivity(this);
		MessageManager.getInstance().clearUnreadCount(conversationId, userId);// 消息读取后清零未读消息
		super.onStop();
	}
}
