/*
 * Wraps one boolean in an object, so code in an anonymous class, which can capture only final
 * variables, can still change it.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * A mutable flag that an anonymous listener can read and change (e.g. a text's collapsed state).
 */
public class BooleanFlag {
    private boolean flag;

    public BooleanFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
