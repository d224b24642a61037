// Stand-in for the Baidu map SDK: turns a point of the map view into a latitude and longitude, from the map's
// centre and zoom (at zoom z a pixel covers 2^(18-z) metres).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double METRES_PER_DEGREE = 111320;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * This is a flat-earth estimate around the centre, not the real SDK's projection of the drawn
     * map. At zoom 16 a pixel is 2^2 = 4 metres, so a point 100 pixels right of centre on the
     * equator lies 400 / 111320 ≈ 0.0036 degrees east.
     */
    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        LatLng centre = status.target;
        double metresPerPixel = Math.pow(2, 18 - status.zoom);
        double dx = (point.x - map.view.getWidth() / 2.0) * metresPerPixel;
        double dy = (point.y - map.view.getHeight() / 2.0) * metresPerPixel;
        double latitude = centre.latitude - dy / METRES_PER_DEGREE;
        double longitude = centre.longitude + dx / (METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude)));
        return new LatLng(latitude, longitude);
    }
}
