// Stand-in for the AMap SDK (com.amap.api.maps.model.w, an obfuscated name the in-tree mapcore names): a projection (type only).
package com.amap.api.maps.model;

public class w {
}
