// Stand-in for the AMap SDK (com.amap.api.maps.model.t, an obfuscated name the in-tree mapcore names): a circle (type only).
package com.amap.api.maps.model;

public class t {
}
