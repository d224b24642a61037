/*
 * Implements every LogUtils.CustomLogger method with an empty body, so messages routed here go
 * nowhere. Its constructor turns on all LogUtils level flags as a side effect.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.lidroid.xutils.util.LogUtils;

/**
 * Logger that discards every message.
 */
public class NoopLogger implements LogUtils.CustomLogger {
    public NoopLogger() {
        // These are static flags, so creating one instance changes LogUtils for the whole process.
        // The change outlasts this object, even if another logger is installed later.
        LogUtils.allowD = true;
        LogUtils.allowE = true;
        LogUtils.allowI = true;
        LogUtils.allowV = true;
        LogUtils.allowW = true;
        LogUtils.allowWtf = true;
    }

    /**
     * Drops the message; none of the overrides below write anywhere or throw.
     */
    @Override
    public void d(String tag, String content) {

    }

    @Override
    public void d(String tag, String content, Throwable tr) {

    }

    @Override
    public void i(String tag, String content) {

    }

    @Override
    public void i(String tag, String content, Throwable tr) {

    }

    @Override
    public void w(String tag, String content) {

    }

    @Override
    public void w(String tag, String content, Throwable tr) {

    }

    @Override
    public void w(String tag, Throwable tr) {

    }

    @Override
    public void e(String tag, String content) {

    }

    @Override
    public void e(String tag, String content, Throwable tr) {

    }

    @Override
    public void wtf(String tag, String content) {

    }

    @Override
    public void wtf(String tag, Throwable tr) {

    }

    @Override
    public void wtf(String tag, String content, Throwable tr) {

    }

    @Override
    public void v(String tag, String content) {

    }

    @Override
    public void v(String tag, String content, Throwable tr) {

    }
}
