// Stand-in for the old Baidu map SDK: the listener that BMapManager keeps for engine events.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
