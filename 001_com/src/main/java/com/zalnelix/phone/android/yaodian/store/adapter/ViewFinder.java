/*
 * Caches child view lookups per row in a SparseArray kept as the row's tag, so findViewById runs
 * for an id only until it finds that view.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 加速Adapter里面的findViewById
 */
public class ViewFinder {

    public static <T extends View> T findView(View view, int viewId) {
        // The row's tag must be unset or this SparseArray; any other tag object fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }
}
