// Stand-in for an internal class of the old Baidu map SDK: the app identity that goes with the key check.
package com.baidu.mapapi.utils;

import android.content.Context;

public class a {

    public static String a(Context context) {
        return context.getPackageName();
    }
}
