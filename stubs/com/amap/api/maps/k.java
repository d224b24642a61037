// Stand-in for the AMap SDK (com.amap.api.maps.k, an obfuscated name the in-tree mapcore names): the UI settings (type only).
package com.amap.api.maps;

public class k {
}
