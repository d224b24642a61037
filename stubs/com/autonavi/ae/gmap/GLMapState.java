// Stand-in for the AMap SDK (com.autonavi.ae.gmap.GLMapState): the camera state the mapcore actions change. a()/a(float)
// zoom level, b()/b(float) rotation in degrees, d()/c(float) tilt, a(int,int) the map point at the view's centre,
// a(int,int,Point) the map point under a screen point, f() recomputes the state after a change.
package com.autonavi.ae.gmap;

import android.graphics.Point;

public class GLMapState {
    private float zoom = 10f;
    private float rotation;
    private float tilt;
    private int centerX;
    private int centerY;
    private int viewWidth;
    private int viewHeight;
    private double scale;
    private double cos;
    private double sin;

    public GLMapState(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        f();
    }

    public float a() {
        return zoom;
    }

    public void a(float zoom) {
        this.zoom = zoom;
    }

    public float b() {
        return rotation;
    }

    public void b(float rotation) {
        this.rotation = rotation % 360f;
    }

    public float d() {
        return tilt;
    }

    public void c(float tilt) {
        this.tilt = Math.max(0f, Math.min(80f, tilt));
    }

    public void a(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /** Map units per screen pixel halve with each zoom level; the view turns by the rotation. */
    public void a(int screenX, int screenY, Point out) {
        double dx = (screenX - viewWidth / 2.0) * scale;
        double dy = (screenY - viewHeight / 2.0) * scale / Math.cos(Math.toRadians(tilt));
        out.x = centerX + (int) Math.round(dx * cos - dy * sin);
        out.y = centerY + (int) Math.round(dx * sin + dy * cos);
    }

    public void f() {
        scale = Math.pow(2, 20 - zoom);
        cos = Math.cos(Math.toRadians(rotation));
        sin = Math.sin(Math.toRadians(rotation));
    }
}
