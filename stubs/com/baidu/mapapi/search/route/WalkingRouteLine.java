// Stand-in for the Baidu map SDK: a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep {

        private int distance;
        private String instructions;

        public int getDistance() {
            return distance;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
