// Stand-in for Umeng push: the handler called when a push message arrives; builds a plain notification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage message) {
        return new Notification();
    }
}
