// Stand-in for XG push (XGPushManager): no push server can be reached here, so registration and tags stay on
// the device; an activity opened from a push notification carries its custom content as the intent extra
// "custom_content".
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context) {
        XGPushConfig.getToken(context);
    }

    public static void registerPush(Context context, String account) {
        XGPushConfig.getToken(context);
    }

    /**
     * This stub does not store tags anywhere, whereas XG sends them to its server so that pushes
     * can target a tag.
     */
    public static void setTag(Context context, String tag) {
    }

    public static void deleteTag(Context context, String tag) {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        String content = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("custom_content");
        return content == null ? null : new XGPushClickedResult(content);
    }
}
