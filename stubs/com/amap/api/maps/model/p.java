// Stand-in for the AMap SDK (com.amap.api.maps.model.p, an obfuscated name the in-tree mapcore names): a map position (type only).
package com.amap.api.maps.model;

public class p {
}
