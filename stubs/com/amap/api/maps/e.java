// Stand-in for the AMap SDK (com.amap.api.maps.e, an obfuscated name the in-tree mapcore names): an overlay item (type only).
package com.amap.api.maps;

public class e {
}
