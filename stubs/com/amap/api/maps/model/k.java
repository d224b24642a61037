// Stand-in for the AMap SDK (com.amap.api.maps.model.k, an obfuscated name the in-tree mapcore names): the marker options (type only).
package com.amap.api.maps.model;

public class k {
}
