/*
 * Supplies no way points for walking routes. addToMap therefore skips the line and shows only the
 * start and end markers.
 */
package com.zalnelix.phone.android.yaodian.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking route on the map: markers at its start and its end.
 */
public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected List<LatLng> wayPoints(WalkingRouteLine routeLine) {
        // Always empty, so the size check in addToMap fails.
        return new ArrayList<LatLng>();
    }
}
