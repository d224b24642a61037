/*
 * Keeps the count as the string msgNum; nothing here parses it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * 推送消息未读数
 */

public class PushUnread {

    public String msgNum;
}
