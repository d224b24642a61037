// Stand-in for the AMap SDK (com.amap.api.maps.model.u, an obfuscated name the in-tree mapcore names): the circle options (type only).
package com.amap.api.maps.model;

public class u {
}
