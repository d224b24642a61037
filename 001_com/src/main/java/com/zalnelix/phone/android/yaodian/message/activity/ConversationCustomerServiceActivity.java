/*
 * Hosts a one-to-one RongIM conversation (ConversationFragment) opened with a targetId and title
 * from the intent. onCreate resets the extension modules, fixes the conversation type to PRIVATE,
 * publishes the locally stored user as the current IM user and registers click callbacks. onResume
 * registers a typing-status listener and this activity as the message receiver. Typing events from
 * the current peer reach typingHandler as codes 0–2, which swap the title between the peer's title
 * and "typing"/"speaking" text.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.entity.RYIUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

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

public class ConversationCustomerServiceActivity extends BaseActivity implements RongIMClient.OnReceiveMessageListener {

	private Context activityContext;
	private String targetId;
	private io.rong.imlib.model.Conversation.ConversationType conversationType;
	private String title;

	/**
	 * Built during activity construction on the main thread, so its callback runs there and can
	 * safely change the title. Code 0 restores the saved title, 1 shows the text-typing notice and
	 * 2 shows the voice notice.
	 */
	private Handler typingHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0 :
					showTitle(title);
					break;
				case 1 :
					showTitle("对方正在输入...");
					break;
				case 2 :
					showTitle("对方正在讲话...");
					break;
			}
			return true;
		}
	});

	private void setBehaviorListener() {
		// Must be assigned before onResume calls setTypingListener, because that listener compares
		// incoming events against this field.
		conversationType = Conversation.ConversationType.PRIVATE;
		setCurrentUser(conversationType, targetId);
		// Every callback returns false, so this listener does not mark any portrait or message
		// event as handled.
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
					UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
				return false;
			}

			@Override
			public boolean onMessageLinkClick(Context context, String url) {
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
				return false;
			}

		});


	}

	private void setTypingListener() {
		RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {

			@Override
			public void onTypingStatusChanged(Conversation.ConversationType type, String typingTargetId,
					Collection<TypingStatus> typingStatusSet) {
				// 仅处理当前会话的输入状态
				if (type.equals(conversationType) && typingTargetId.equals(targetId)) {
					// Only the first status in the collection is inspected. An empty collection
					// means the peer stopped, which restores the original title.
					if (typingStatusSet.size() > 0) {
						TypingStatus typingStatus = typingStatusSet.iterator().next();
						String objectName = typingStatus.getTypingContentType();
						// The content type is compared with the object names declared in the
						// @MessageTag annotations of TextMessage and VoiceMessage. Any other type
						// leaves the title unchanged.
						MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
						MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
						// 匹配对方正在输入的是文本消息还是语音消息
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

	@Override
	public void onBackPressed() {
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
		// The fragment gets the first chance to handle back. The activity finishes only when the
		// fragment returns false.
		if (!fragment.onBackPressed()) {
			finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the conversation fragment inflated by the layout sees
        // the updated modules.
        RongMessageManager.getInstance().updateExtensionModules("0", "", "");
        setContentView(R.layout.activity_conversation_customer_service);
		activityContext = this;
		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		title = intent.getStringExtra("title");


		CSCustomServiceInfo dto = intent.getParcelableExtra("customServiceInfo");
		// For a customer-service launch, the title comes from the "title" query parameter of the
		// intent's data URI instead of the extra. This requires the intent to carry data.
		if (dto != null) {
			// 将title设置给界面
			title = intent.getData().getQueryParameter("title");
			showTitle(title);
		}
		// initView is empty, so the conversation UI comes entirely from the fragment in the
		// layout.
		initView();
		setBehaviorListener();
		showBackButton();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int arg1) {
        // Only logs the message and returns true.
        LogUtils.e("im===onReceived===ConversationCustomerSer_targetId==" + message.getTargetId());
        LogUtils.e("message="+ JSON.toJSONString(message));
            return true;
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Both registrations repeat on every resume, so this activity becomes the receiver again
        // after another screen has taken over.
        setTypingListener();
        RongIM.setOnReceiveMessageListener(this);
    }
    
	private void setCurrentUser(Conversation.ConversationType type, String target) {
		// The stored IM user id is read from preferences and looked up in MessageDb.
		RYIUser userintent = MessageDb.getInstance()
				.findRongUser(PrefsUtils.getString2("pref_user_rong_userid"));
		// Current user info is set only when that record exists and its uuid matches the stored
		// id. A missing name or avatar becomes an empty string.
		if (RongIM.getInstance() != null && userintent != null && !StringUtils.isEmpty(userintent.getUuid())
				&& userintent.getUuid().equals(PrefsUtils.getString2("pref_user_rong_userid"))) {
			RongIM.getInstance().setCurrentUserInfo(
					new UserInfo(userintent.getUuid(),
							StringUtils.isNotEmpty(userintent.getName()) ? userintent.getName() : "", Uri
									.parse(StringUtils.isNotEmpty(userintent.getAvatarPath()) ? userintent
											.getAvatarPath() : "")));
		}
		// Runs even when no current user was set above.
		RongIM.getInstance().setMessageAttachedUserInfo(true);
	}

	private void initView() {
		
	}
}
