// Stand-in for the Baidu map SDK: the Baidu map app's download; no app store can be reached here.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

    public static void getLatestBaiduMapApp(Context context) {
    }
}
