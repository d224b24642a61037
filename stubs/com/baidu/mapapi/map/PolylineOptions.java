// Stand-in for the Baidu map SDK: what a line over the map is built from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    List<LatLng> points;
    int width;
    int color;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * The Polyline built here keeps only the points, so width and color don't reach it, whereas
     * the real SDK draws the line with them.
     */
    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
