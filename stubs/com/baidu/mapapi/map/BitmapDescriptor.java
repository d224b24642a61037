// Stand-in for the Baidu map SDK: an image for a marker or the location sign.
package com.baidu.mapapi.map;

/**
 * recycle only sets a flag and frees no memory here, unlike the real SDK, where it releases the
 * image's bitmap.
 */
public final class BitmapDescriptor {

    final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        recycled = true;
    }
}
