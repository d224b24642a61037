// Stand-in for xUtils 2 (com.lidroid.xutils), not served: LogUtils writes to android.util.Log, or to customLogger when set.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Only the one-argument d, e, i and w exist in this stub, even though allowV and allowWtf are
 * present; xUtils also has v, wtf and the Throwable overloads, and puts customTagPrefix ahead of
 * the tag when it is set.
 */
public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    public static CustomLogger customLogger;

    public interface CustomLogger {
        void d(String tag, String content);

        void d(String tag, String content, Throwable tr);

        void e(String tag, String content);

        void e(String tag, String content, Throwable tr);

        void i(String tag, String content);

        void i(String tag, String content, Throwable tr);

        void v(String tag, String content);

        void v(String tag, String content, Throwable tr);

        void w(String tag, String content);

        void w(String tag, String content, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String content);

        void wtf(String tag, String content, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    /** The tag names the calling class, method and line. */
    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    public static void d(String content) {
        if (!allowD) return;
        if (customLogger != null) customLogger.d(tag(), content);
        else Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        if (!allowE) return;
        if (customLogger != null) customLogger.e(tag(), content);
        else Log.e(tag(), String.valueOf(content));
    }

    public static void i(String content) {
        if (!allowI) return;
        if (customLogger != null) customLogger.i(tag(), content);
        else Log.i(tag(), String.valueOf(content));
    }

    public static void w(String content) {
        if (!allowW) return;
        if (customLogger != null) customLogger.w(tag(), content);
        else Log.w(tag(), String.valueOf(content));
    }
}
