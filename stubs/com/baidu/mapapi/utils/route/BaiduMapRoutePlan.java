// Stand-in for the Baidu map SDK: opening a route in the Baidu map app, which isn't on this device, so it
// fails as the SDK does when the app is missing.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("the Baidu map app is not installed");
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("the Baidu map app is not installed");
    }
}
