// Stand-in for the AMap SDK (com.amap.api.maps.b_2, an obfuscated name the in-tree mapcore names): the map-ready listener (type only).
package com.amap.api.maps;

public interface b_2 {
}
