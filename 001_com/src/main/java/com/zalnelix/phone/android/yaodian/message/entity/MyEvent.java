package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * Marker of the events posted on the EventBus by the community and circle screens.
 */
public interface MyEvent {
}
