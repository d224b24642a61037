// Stand-in for the Easemob IM SDK (2.x, EMChatManager): no IM server can be reached here, so the chat runs on
// the device: conversations are kept per user, a sent message gets the next id, is stored in its
// conversation, reported sent on the main thread and acknowledged to the listeners of EventDeliveryAck.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private int lastId;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized EMConversation getConversation(String user) {
        EMConversation conversation = conversations.get(user);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(user, conversation);
        }
        return conversation;
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always succeeds here and sends the delivery ack itself at once; in the SDK the ack comes
     * from the receiving side and a failed send reaches onError.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        synchronized (this) {
            message.msgId = String.valueOf(++lastId);
        }
        message.msgTime = System.currentTimeMillis();
        getConversation(message.getReceipt()).addMessage(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                EMNotifierEvent ack = new EMNotifierEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
                for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry
                        : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(listeners.entrySet())) {
                    if (entry.getValue().contains(EMNotifierEvent.Event.EventDeliveryAck)) {
                        entry.getKey().onEvent(ack);
                    }
                }
            }
        });
    }
}
