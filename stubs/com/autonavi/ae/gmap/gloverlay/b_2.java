// Stand-in for the AMap SDK (com.autonavi.ae.gmap.gloverlay.b_2): a listener the map core registers (type only).
package com.autonavi.ae.gmap.gloverlay;

public interface b_2 {
}
