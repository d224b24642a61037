// Stand-in for an internal class of the old Baidu map SDK: the native map engine, which isn't rebuilt here;
// it starts and stops with nothing to draw.
package com.baidu.platform.comapi;

import android.content.Context;

public class a_2 {

    private boolean started;

    public boolean a(Context context) {
        return context != null;
    }

    public boolean a() {
        started = true;
        return true;
    }

    public boolean b() {
        started = false;
        return true;
    }

    public void c() {
        started = false;
    }
}
