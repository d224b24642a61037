/*
 * A MyEvent that carries one flag, isToTop, given at construction and changeable later through its
 * setter.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;

public class CircleRefreshPostEvent implements MyEvent{
    private boolean isToTop = false;

    public CircleRefreshPostEvent(boolean isToTop){
        this.isToTop = isToTop;
    }

    public boolean isToTop() {
        return isToTop;
    }

    public void setIsToTop(boolean isToTop) {
        this.isToTop = isToTop;
    }
}
