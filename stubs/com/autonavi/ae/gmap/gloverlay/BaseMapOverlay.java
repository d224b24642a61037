// Stand-in for the AMap SDK (com.autonavi.ae.gmap.gloverlay.BaseMapOverlay): an overlay drawn by the map core (type only).
package com.autonavi.ae.gmap.gloverlay;

public class BaseMapOverlay {
}
