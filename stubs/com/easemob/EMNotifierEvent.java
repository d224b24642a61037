// Stand-in for the Easemob IM SDK (2.x): a chat event and the message it is about.
package com.easemob;

public class EMNotifierEvent {

    /**
     * Only three of the SDK's event kinds; the SDK also has others, such as EventOfflineMessage.
     */
    public enum Event {
        EventNewMessage, EventDeliveryAck, EventReadAck
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
