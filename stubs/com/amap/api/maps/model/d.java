// Stand-in for the AMap SDK (com.amap.api.maps.model.d, an obfuscated name the in-tree mapcore names): an info-window item (type only).
package com.amap.api.maps.model;

public class d {
}
