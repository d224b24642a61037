/*
 * Supplies no way points for transit routes. addToMap therefore never draws a line and only places
 * the start and end markers.
 */
package com.zalnelix.phone.android.yaodian.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A transit route on the map: markers at its start and its end.
 */
public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected List<LatLng> wayPoints(TransitRouteLine routeLine) {
        // A new empty list each call.
        return new ArrayList<LatLng>();
    }
}
