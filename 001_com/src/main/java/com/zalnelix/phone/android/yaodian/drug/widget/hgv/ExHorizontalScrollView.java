/*
 * HorizontalScrollView that reports each scroll step and detects when a drag or fling has come to
 * rest. onScrollChanged records where a scroll began. When the finger lifts, run() is posted and
 * re-posted every checkDelay ms on the main looper until two reads of scrollX match. The listener
 * then receives the distance from the start position. ACTION_DOWN resets the state, so the next
 * scroll records a new start.
 */
package com.zalnelix.phone.android.yaodian.drug.widget.hgv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ExHorizontalScrollView extends HorizontalScrollView implements Runnable {
    private Handler handler = new Handler(Looper.getMainLooper());
    private int lastScrollX;
    /**
     * True from the first scroll change after ACTION_DOWN until run() sees the position settle;
     * while it is true, startScrollX is not overwritten.
     */
    private boolean scrolling;
    private int startScrollX;
    /**
     * Milliseconds between the position checks in run().
     */
    private int checkDelay = 1;
    private OnScrollStateListener scrollStateListener;

    public ExHorizontalScrollView(Context context) {
        super(context);
    }

    public ExHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!scrolling) {
            // oldl is the position before the first change, so the distance reported later covers
            // the whole gesture, including any fling.
            startScrollX = oldl;
            scrolling = true;
        }
        if (scrollStateListener != null) {
            scrollStateListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                // Snapshot that run() compares with the current position; a fling after the lift
                // keeps changing scrollX, so the check repeats.
                lastScrollX = getScrollX();
                if (handler != null) {
                    handler.postDelayed(this, checkDelay);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void run() {
        int scrollX = getScrollX();
        // 滚动位置不再变化时视为滚动停止
        if (lastScrollX == scrollX) {
            scrolling = false;
            int distance = lastScrollX - startScrollX;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStopped(distance);
            }
            handler.removeCallbacks(this);
        } else {
            lastScrollX = getScrollX();
            // Re-posts the same Runnable on the view, so polling continues until two reads agree.
            postDelayed(this, checkDelay);
        }
    }

    public void setOnScrollStateListener(OnScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public interface OnScrollStateListener {
        void onScrolled(int l, int t, int oldl, int oldt);

        /**
         * Receives the scrolled distance (end position minus start position) computed in run(),
         * despite the parameter name.
         */
        void onScrollStopped(int startAt);
    }
}
