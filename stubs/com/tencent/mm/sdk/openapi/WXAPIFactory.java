// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat isn't on this device, so registering the app
// with it answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // This stub ignores the context and both app ids, whereas the SDK binds its API object to
        // them.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
