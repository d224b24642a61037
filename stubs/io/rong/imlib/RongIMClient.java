// Stand-in for Rong IM's client (RongIMClient). No IM server can be reached here, so the client does the work
// on the device: connect takes the token as the user's id and answers success; messages are kept in memory
// per conversation (type and target) with increasing ids, their content encoded and rebuilt by its
// @MessageTag name (flag bit 1: kept, bit 2: counted as unread); a sent message is stored, reported sent and
// handed to the one receive listener (loopback). Callbacks run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Only two codes are defined in this stub, each with a text. The library's ErrorCode has
         * many more, and each of them also carries a numeric value.
         */
        NOT_REGISTERED("the message type is not registered"), ENCODE_FAILED("the message could not be encoded");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {

        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            /**
             * The library's status enum has further states, such as connecting and network
             * unavailable. This stub only ever reports CONNECTED, from connect, and DISCONNECTED,
             * from logout; it never reports KICKED_OFFLINE_BY_OTHER_CLIENT.
             */
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {

        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statuses);
    }

    /** The messages, draft and listing of one conversation. */
    private static class Record {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        String draft;
        boolean listed;

        Record(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types =
            new HashMap<String, Class<? extends MessageContent>>();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    static {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class)) {
            registerMessageType(type);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Record> records = new LinkedHashMap<String, Record>();
    private final List<Runnable> changeListeners = new ArrayList<Runnable>();
    private String currentUserId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (types) {
            types.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * This stub needs no init call with an app key before connect. The library requires
     * RongIMClient.init before any connection.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                instance.currentUserId = token;
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                callback.onSuccess(token);
            }
        });
    }

    /** The connected user's id; null before connect and after logout. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** Stores a message sent by this user, reports it sent and hands it to the receive listener. */
    public void sendMessage(final Message message, final SendMessageCallback callback) {
        final ErrorCode error = store(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (callback != null) {
                        callback.onError(message.getMessageId(), error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(message.getMessageId());
                }
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
                changed();
            }
        });
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content, final ResultCallback<Message> callback) {
        Message.MessageDirection direction = senderUserId != null && senderUserId.equals(currentUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE;
        final Message message = new Message(type, targetId, senderUserId, direction, content);
        final ErrorCode error = store(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (error != null) {
                        callback.onError(error);
                    } else {
                        callback.onSuccess(message);
                    }
                }
                changed();
            }
        });
    }

    /** Encodes the content and rebuilds it from its bytes by its @MessageTag name, then keeps it if its flag says so. */
    private ErrorCode store(Message message) {
        MessageContent content = message.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type;
        synchronized (types) {
            type = tag == null ? null : types.get(tag.value());
        }
        if (type == null) {
            return ErrorCode.NOT_REGISTERED;
        }
        try {
            byte[] data = content.encode();
            message.setContent(type.getConstructor(byte[].class).newInstance((Object) data));
        } catch (Exception e) {
            return ErrorCode.ENCODE_FAILED;
        }
        if ((tag.flag() & 2) == 0) {
            message.setRead(true);
        }
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            if ((tag.flag() & 1) != 0) {
                Record record = record(message.getConversationType(), message.getTargetId());
                record.messages.add(message);
                record.listed = true;
            }
        }
        return null;
    }

    private Record record(Conversation.ConversationType type, String targetId) {
        String key = type.name() + "/" + targetId;
        Record record = records.get(key);
        if (record == null) {
            record = new Record(type, targetId);
            records.put(key, record);
        }
        return record;
    }

    public synchronized void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> conversations = new ArrayList<Conversation>();
        for (Record record : records.values()) {
            if (record.listed && !record.messages.isEmpty()) {
                Message latest = record.messages.get(record.messages.size() - 1);
                conversations.add(new Conversation(record.type, record.targetId, unread(record), latest.getSentTime(),
                        latest.getContent()));
            }
        }
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getReceivedTime(), a.getReceivedTime());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(conversations);
            }
        });
    }

    private static int unread(Record record) {
        int count = 0;
        for (Message message : record.messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (Record record : records.values()) {
            if (record.listed) {
                count += unread(record);
            }
        }
        return count;
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        for (Message message : record(type, targetId).messages) {
            message.setRead(true);
        }
        return true;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Boolean> callback) {
        answer(callback, clearMessagesUnreadStatus(type, targetId));
        changed();
    }

    /** The latest messages of a conversation, the newest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> messages = record(type, targetId).messages;
        List<Message> latest = new ArrayList<Message>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
        Collections.reverse(latest);
        return latest;
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            ResultCallback<List<Message>> callback) {
        answer(callback, getLatestMessages(type, targetId, count));
    }

    public synchronized boolean deleteMessages(int[] messageIds) {
        for (Record record : records.values()) {
            for (Iterator<Message> it = record.messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (messageId == id) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        changed();
        return true;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        answer(callback, deleteMessages(messageIds));
    }

    /** Takes the conversation off the list; it comes back with its next message. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            record(type, targetId).listed = false;
        }
        answer(callback, true);
    }

    public synchronized String getTextMessageDraft(Conversation.ConversationType type, String targetId) {
        return record(type, targetId).draft;
    }

    public synchronized boolean saveTextMessageDraft(Conversation.ConversationType type, String targetId, String draft) {
        record(type, targetId).draft = draft;
        return true;
    }

    public synchronized boolean clearTextMessageDraft(Conversation.ConversationType type, String targetId) {
        record(type, targetId).draft = null;
        return true;
    }

    /** Tells a listener (the stand-in's conversation screen) on the main thread when messages change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
                    listener.run();
                }
            }
        });
    }

    private <T> void answer(final ResultCallback<T> callback, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
