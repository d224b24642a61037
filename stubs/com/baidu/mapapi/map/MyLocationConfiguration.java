// Stand-in for the Baidu map SDK: how the device's location is shown on the map.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    final LocationMode mode;
    final boolean showDirection;
    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor marker) {
        this.mode = mode;
        this.showDirection = showDirection;
        this.marker = marker;
    }
}
