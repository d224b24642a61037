// Stand-in for the AMap SDK (com.autonavi.amap.mapcore.g): a pooled map point; b() obtains one, a() recycles it.
package com.autonavi.amap.mapcore;

import android.graphics.Point;

import com.autonavi.ae.gmap.g.b_2;

public class g extends Point {
    private static final b_2<g> POOL = new b_2<>(32);

    public static g b() {
        g point = POOL.a();
        if (point == null) {
            return new g();
        }
        point.set(0, 0);
        return point;
    }

    public void a() {
        POOL.a(this);
    }
}
