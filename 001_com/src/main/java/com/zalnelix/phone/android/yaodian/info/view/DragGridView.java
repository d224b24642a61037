/*
 * Extends GridView with long-press drag reordering. A delayed Runnable starts the drag, and touch
 * moves then drive the adapter through DragSortCallback. Three fields carry state between touch
 * events: dragPosition (the item under the finger), dragging (a drag is live) and the pending
 * startDrag callback. While dragging, every event is consumed, so the grid neither scrolls nor
 * fires clicks.
 */
package com.zalnelix.phone.android.yaodian.info.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items can be moved: holding an item for the drag response time picks it up, moving
 * the finger over another item moves it there (through the adapter's DragSortCallback), lifting it
 * drops it. The first item stays in place. A tap that is no drag is a normal item click.
 */
public class DragGridView extends GridView {

    /**
     * Milliseconds a finger must rest on one item before the drag starts; 1000 unless
     * setDragResponseMS changes it.
     */
    private long dragResponseMS = 1000;
    /**
     * Adapter position of the item being held or dragged; INVALID_POSITION (-1) before any touch.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private boolean dragging;
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            // The check position > 0 keeps both item 0 and INVALID_POSITION (a touch between
            // items) from ever being picked up. An adapter without DragSortCallback never drags.
            if (dragPosition > 0 && getAdapter() instanceof DragSortCallback) {
                dragging = true;
                ((DragSortCallback) getAdapter()).setHideItem(dragPosition);
            }
        }
    };

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect from the next ACTION_DOWN, since the delay is read when the Runnable is posted.
     */
    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition((int) event.getX(), (int) event.getY());
                // The drag starts only if this post is not cancelled by a move off the item, a
                // lift or a cancel before it fires.
                postDelayed(startDrag, dragResponseMS);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int position = pointToPosition((int) event.getX(), (int) event.getY());
                    // Example: dragging item 2 over item 4 calls reorderItems(2, 4), hides slot 4
                    // and tracks 4. Moving over 0 or a gap (-1) does nothing.
                    if (position > 0 && position != dragPosition) {
                        // This cast is reached only while dragging, which startDrag set only after
                        // checking the adapter type.
                        DragSortCallback callback = (DragSortCallback) getAdapter();
                        callback.reorderItems(dragPosition, position);
                        callback.setHideItem(position);
                        dragPosition = position;
                    }
                    return true;
                }
                // Leaving the pressed item before the delay cancels the pending drag, so a scroll
                // does not turn into a drag.
                if (pointToPosition((int) event.getX(), (int) event.getY()) != dragPosition) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelled on every lift so a short tap never starts a drag after the finger is
                // gone.
                removeCallbacks(startDrag);
                if (dragging) {
                    dragging = false;
                    ((DragSortCallback) getAdapter()).setHideItem(-1);
                    // The lift is consumed so the dropped item is not also clicked.
                    return true;
                }
                break;
        }
        // Not dragging: GridView handles the event normally (scroll, press, click).
        return dragging || super.onTouchEvent(event);
    }
}
