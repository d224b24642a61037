// Stand-in for the AMap SDK (com.amap.api.maps.a.c_2, an obfuscated name the in-tree mapcore names): an overlay (type only).
package com.amap.api.maps.a;

public class c_2 {
}
