// Stand-in for Rong IM kit (RongIM): the app's entry to the on-device IM client (RongIMClient), the message
// providers of the conversation screen, its click listener, the send listener and the customer-service chat.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    public interface ConversationBehaviorListener {

        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /**
     * This stub has only NOT_SENT, while Rong IM's SentMessageErrorCode also names why a message
     * was refused, such as not being in the group or being blacklisted.
     */
    public enum SentMessageErrorCode {
        NOT_SENT
    }

    public interface OnSendMessageListener {

        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface UserInfoProvider {

        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates =
            new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
    private static ConversationBehaviorListener behaviorListener;
    private static UserInfoProvider userInfoProvider;

    private OnSendMessageListener sendMessageListener;
    private UserInfo currentUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private boolean messageAttachedUserInfo;

    /**
     * This stub does nothing here, while Rong IM's init sets up the IM SDK with the app key.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        synchronized (templates) {
            templates.put(tag.messageContent(), provider);
        }
    }

    /** The provider registered for a content type, or null (used by the conversation screen). */
    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentType) {
        synchronized (templates) {
            return templates.get(contentType);
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    /** The listener of clicks on the conversation screen, or null. */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /**
     * This stub keeps the provider but never asks it and drops the cache flag, while Rong IM calls
     * the provider for the details of users it does not hold.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Sends through the send listener: onSend may change the message or stop it (null); onSent follows. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback) {
        // This stub ignores pushContent and pushData, while Rong IM uses them for the push sent to
        // a receiver who is offline.
        Message message = new Message(type, targetId, getRongIMClient().getCurrentUserId(), Message.MessageDirection.SEND,
                content);
        final OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message sent = message;
        getRongIMClient().sendMessage(sent, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                if (callback != null) {
                    callback.onSuccess(messageId);
                }
                if (listener != null) {
                    listener.onSent(sent, null);
                }
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(messageId, errorCode);
                }
                if (listener != null) {
                    listener.onSent(sent, SentMessageErrorCode.NOT_SENT);
                }
            }
        });
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        getRongIMClient().insertMessage(type, targetId, senderUserId, content, callback);
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId) {
        getRongIMClient().clearTextMessageDraft(type, targetId);
    }

    /** Opens the app's screen for rong://PACKAGE/conversation/customer_service?targetId=..&title=.. with the user's details. */
    public void startCustomerServiceChat(Context context, String targetId, String title, CSCustomServiceInfo info) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(Conversation.ConversationType.CUSTOMER_SERVICE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.putExtra("customServiceInfo", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void logout() {
        getRongIMClient().logout();
    }
}
