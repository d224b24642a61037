/*
 * Receives push notifications from the io.rong push library and turns each arrival into a local
 * notification, but only when a user id is stored in preferences. Both callbacks return true on
 * every path, so an arrival while no user id is saved is dropped here rather than shown by this
 * receiver.
 */
package com.zalnelix.phone.android.yaodian.message.receiver;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.RongMessageManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class ZSYDNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {


        LogUtils.e("im===notify=====pushNotificationMessage getTargetId==" + pushNotificationMessage.getTargetId());
        // 仅在已登录时显示通知
        if (!StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {

            // The title is fixed and the body is the push content; the whole message object is
            // handed on as well.
            RongMessageManager.showPushNotification(context, "掌上药店", pushNotificationMessage.getPushContent(), pushNotificationMessage);
        }

        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Clicks are acknowledged here without any navigation.
        return true;
    }
}
