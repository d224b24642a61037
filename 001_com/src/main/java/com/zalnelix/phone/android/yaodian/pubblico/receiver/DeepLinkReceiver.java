/*
 * Reads the link, the outcome flag and the error text that the deep-link dispatcher puts on its
 * broadcast, and writes one log line per link without changing any app state.
 */
package com.zalnelix.phone.android.yaodian.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;

/**
 * Hears the local broadcast that DeepLinkDispatch sends after each deep link it handles
 * (action com.airbnb.deeplinkdispatch.DEEPLINK_ACTION, registered by YDApplication) and logs
 * whether the link was opened.
 */
public class DeepLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String uri = intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_URI");
        // A missing success flag counts as a failure, so such a broadcast is logged as an error,
        // with error text that may be null.
        if (intent.getBooleanExtra("com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL", false)) {
            LogUtils.i("deep link opened: " + uri);
        } else {
            LogUtils.e("deep link failed: " + uri + " "
                    + intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE"));
        }
    }
}
