// Stand-in for the AMap SDK (com.amap.api.maps.i, an obfuscated name the in-tree mapcore names): the info-window adapter (type only).
package com.amap.api.maps;

public interface i {
}
