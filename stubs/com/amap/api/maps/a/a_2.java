// Stand-in for the AMap SDK (com.amap.api.maps.a.a_2, an obfuscated name the in-tree mapcore names): an overlay adapter (type only).
package com.amap.api.maps.a;

public interface a_2 {
}
