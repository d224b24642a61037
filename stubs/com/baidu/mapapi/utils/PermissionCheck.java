// Stand-in for the Baidu map SDK's key check (PermissionCheck), a licence check: its server can't be reached
// here, so the check always fails and reports an authentication error to its listener.
package com.baidu.mapapi.utils;

import android.content.Context;

public class PermissionCheck {

    /** A check result: a is the state (0 passed, -1 failed), b the status code, c and d the account, e the message. */
    public static class a {
        public int a;
        public int b;
        public String c;
        public String d;
        public String e;
    }

    public interface b {
        void onGetPermissionCheckResult(a result);
    }

    private static b listener;

    /**
     * Its arguments are ignored here; the real call hands the key to the SDK's licence check.
     */
    public static void init(Context context, String key, String appName, String appIdentity) {
    }

    public static void setPermissionCheckResultListener(b resultListener) {
        listener = resultListener;
    }

    public static boolean check() {
        a result = new a();
        result.a = -1;
        result.b = -1;
        result.e = "the key server can't be reached";
        if (listener != null) {
            listener.onGetPermissionCheckResult(result);
        }
        return false;
    }

    public static void destory() {
        listener = null;
    }
}
