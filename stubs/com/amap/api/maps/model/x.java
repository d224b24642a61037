// Stand-in for the AMap SDK (com.amap.api.maps.model.x, an obfuscated name the in-tree mapcore names): the map options (type only).
package com.amap.api.maps.model;

public class x {
}
