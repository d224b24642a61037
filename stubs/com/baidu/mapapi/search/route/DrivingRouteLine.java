// Stand-in for the Baidu map SDK: a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep {

        private final List<LatLng> wayPoints = new ArrayList<LatLng>();

        /**
         * Always empty here, unlike the SDK's step points.
         */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
