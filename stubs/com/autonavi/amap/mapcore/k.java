// Stand-in for the AMap SDK (com.autonavi.amap.mapcore.k): the map controller a MapDelegate hands out (type only).
package com.autonavi.amap.mapcore;

public class k {
}
