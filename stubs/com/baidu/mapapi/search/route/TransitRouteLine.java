// Stand-in for the Baidu map SDK: a transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine<Object> {
}
