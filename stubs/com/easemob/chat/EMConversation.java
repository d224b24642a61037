// Stand-in for the Easemob IM SDK (2.x): the messages of a conversation with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public void addMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }
}
