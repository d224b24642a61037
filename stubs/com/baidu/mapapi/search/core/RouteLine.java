// Stand-in for the Baidu map SDK: a route and its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {

    private final List<T> steps = new ArrayList<T>();
    private RouteNode starting;
    private RouteNode terminal;

    public List<T> getAllStep() {
        return steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }
}
