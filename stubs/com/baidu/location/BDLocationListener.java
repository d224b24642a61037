// Stand-in for the Baidu location SDK: the listener of location readings.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
