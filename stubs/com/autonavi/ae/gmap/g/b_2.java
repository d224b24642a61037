// Stand-in for the AMap SDK (com.autonavi.ae.gmap.g.b_2): a bounded pool of reusable objects; a() takes one (null when empty),
// a(T) gives one back (false when the pool is full).
package com.autonavi.ae.gmap.g;

import java.util.ArrayDeque;

public class b_2<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();
    private final int size;

    public b_2(int size) {
        this.size = size;
    }

    public synchronized T a() {
        return items.poll();
    }

    public synchronized boolean a(T item) {
        if (item == null || items.size() >= size || items.contains(item)) {
            return false;
        }
        items.push(item);
        return true;
    }
}
