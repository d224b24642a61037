package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * The older store page's reply: msg (the success text when it worked) and its content.
 */
public class ContentResult<T> {
    private String msg;
    private T content;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
