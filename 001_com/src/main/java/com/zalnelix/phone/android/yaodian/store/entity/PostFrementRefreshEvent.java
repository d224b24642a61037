package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;

/**
 * A post's like or favourite changed in a list: the post's position and the new state (1 on, 0 off).
 */
public class PostFrementRefreshEvent implements MyEvent {
    private int position;
    private int type;

    public PostFrementRefreshEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
