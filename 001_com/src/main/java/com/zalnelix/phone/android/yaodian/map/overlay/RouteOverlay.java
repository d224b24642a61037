/*
 * Base for route drawing on a BaiduMap; subclasses only supply the way points. Call setData first,
 * then addToMap, then optionally zoomToSpan; setData alone draws nothing. Every overlay it adds is
 * kept in one list, so removeFromMap can take exactly those off the map again.
 */
package com.zalnelix.phone.android.yaodian.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on the map: markers at its start and its end and a line through the way points
 * its steps give; zoomToSpan fits the whole route on the screen.
 */
public abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    /**
     * Everything this object has drawn; emptied by removeFromMap.
     */
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    /**
     * The route last given to setData, or null until then.
     */
    protected L routeLine;

    protected RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(L routeLine) {
        this.routeLine = routeLine;
    }

    /** The points the route passes through, in order. */
    protected abstract List<LatLng> wayPoints(L routeLine);

    public void addToMap() {
        // Clears the previous drawing first, so calling this again replaces the route instead of
        // stacking copies.
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        List<LatLng> points = wayPoints(routeLine);
        // A line needs at least two points; with fewer, only the end markers are drawn.
        if (points.size() >= 2) {
            overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA3399FF)));
        }
        // Each marker is added only when the route has that end.
        if (routeLine.getStarting() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_start))));
        }
        if (routeLine.getTerminal() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_destination))));
        }
    }

    public void removeFromMap() {
        // Removes only overlays this object added; other map overlays stay.
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        // Needs both ends; otherwise the map view is left as it is.
        if (routeLine == null || routeLine.getStarting() == null || routeLine.getTerminal() == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder().include(routeLine.getStarting().getLocation())
                .include(routeLine.getTerminal().getLocation()).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Never handles a marker click.
        return false;
    }
}
