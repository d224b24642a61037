// Stand-in for the AMap SDK (com.amap.api.maps.model.g, an obfuscated name the in-tree mapcore names): the camera position (type only).
package com.amap.api.maps.model;

public class g {
}
