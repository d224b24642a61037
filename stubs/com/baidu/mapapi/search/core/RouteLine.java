// Stand-in for the Baidu map SDK: a route and its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {

    private final List<T> steps = new ArrayList<T>();

    public List<T> getAllStep() {
        return steps;
    }
}
