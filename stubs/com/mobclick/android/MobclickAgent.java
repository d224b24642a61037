// Stand-in for the old Umeng analytics SDK (com.mobclick.android): the service can't be had here, so events are
// dropped.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
