// Stand-in for Rong IM: a conversation with one target, as the conversation list gives it.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only two types are defined in this stub. The library's enum also has group, discussion,
         * chat room, system and other types, each with an int value as well as a name.
         */
        PRIVATE("private"), CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final long receivedTime;
    private final MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount, long receivedTime,
            MessageContent latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.receivedTime = receivedTime;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }
}
