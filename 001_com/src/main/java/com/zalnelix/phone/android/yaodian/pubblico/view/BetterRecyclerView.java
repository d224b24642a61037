/*
 * RecyclerView that takes over a touch gesture only after the movement from the last down point
 * passes the touch slop along an axis the layout manager can scroll. Down and pointer-down events
 * record the tracked pointer and its rounded coordinates in pointerId, lastX and lastY. Move
 * events measure from those values and refuse to intercept small moves or moves along the other
 * axis, which leaves them to child views. setScrollingTouchSlop keeps its own copy of the slop so
 * this check uses the value given to the superclass.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lidroid.xutils.util.LogUtils;

public class BetterRecyclerView extends RecyclerView {

    private int lastY, lastX, pointerId;
    /**
     * Starts at 0 and is set only by setScrollingTouchSlop.
     */
    private int touchSlop;
    private Context context;

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop as it was.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        switch (action){
            case MotionEvent.ACTION_DOWN:{

                pointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adds 0.5 and rounds. Every coordinate goes through the same step, so the deltas
                // compare like with like.
                lastX = Math.round(ev.getX() + 0.5f);
                lastY = Math.round(ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);
            }
            case MotionEvent.ACTION_POINTER_DOWN:{

                // A new finger becomes the tracked pointer, and the measurement restarts from its
                // position.
                pointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                lastX = Math.round(MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                lastY = Math.round(MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {

                final int index = ev.findPointerIndex(pointerId);
                // The tracked pointer is not in this event, so the move is not intercepted.
                if (index < 0) {

                    return false;
                }else{

                    int x = Math.round(MotionEventCompat.getX(ev, index) + 0.5f);
                    int y = Math.round(MotionEventCompat.getY(ev, index) + 0.5f);
                    // The slop test applies only before dragging starts. Once RecyclerView is
                    // dragging, it decides on its own.
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        final int dx = x - lastX;
                        final int dy = y - lastY;
                        boolean startScroll = false;
                        // A horizontal start needs dx beyond the slop, and on a layout that
                        // scrolls only horizontally dx must also exceed dy. For example, with slop
                        // 8, dx 12 and dy 20 is declined, while dx 12 and dy 5 is passed on.
                        if (getLayoutManager().canScrollHorizontally() && Math.abs(dx) > touchSlop
                                && (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy)) ) {
                            startScroll = true;
                            LogUtils.e("xx > y");
                        }
                        // Mirrors the horizontal test for vertical scrolling, so on a layout that
                        // scrolls both ways, passing the slop on either axis is enough.
                        if (getLayoutManager().canScrollVertically() && Math.abs(dy) > touchSlop
                                && (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx))) {
                            startScroll = true;
                            LogUtils.e("xx < y");
                        }
                        if (startScroll) {
                            // Lets RecyclerView run its own intercept logic on this move.
                            return super.onInterceptTouchEvent(ev);
                        }else {
                            return false;
                        }
                    }else{
                        return super.onInterceptTouchEvent(ev);
                    }
                }
            }
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    protected BetterRecyclerView() {
        super(null);
    }

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
