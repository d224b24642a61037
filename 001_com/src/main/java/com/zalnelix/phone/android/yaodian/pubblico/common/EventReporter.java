/*
 * Reports the integer id to MobclickAgent as its decimal string, so 1024 becomes event "1024".
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Numbered click events of the older screens, counted by the analytics agent under the number.
 */
public class EventReporter {

    public static void onEvent(Context context, int eventId) {
        MobclickAgent.onEvent(context, String.valueOf(eventId));
    }
}
