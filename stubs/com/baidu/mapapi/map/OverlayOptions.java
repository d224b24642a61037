// Stand-in for the Baidu map SDK: what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
