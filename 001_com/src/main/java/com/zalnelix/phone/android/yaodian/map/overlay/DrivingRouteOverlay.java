/*
 * Gives RouteOverlay the way points of a driving route, so its line is drawn along the road path.
 */
package com.zalnelix.phone.android.yaodian.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map, along the way points of its steps.
 */
public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    protected List<LatLng> wayPoints(DrivingRouteLine routeLine) {
        List<LatLng> points = new ArrayList<LatLng>();
        // Steps are joined in order into one list. A step without way points is skipped rather
        // than breaking the line.
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
