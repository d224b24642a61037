// Stand-in for the AMap SDK (com.amap.api.maps.model.i, an obfuscated name the in-tree mapcore names): a marker (type only).
package com.amap.api.maps.model;

public class i {
}
