/*
 * A single Runnable, posted on a main-thread Handler, turns the page and reposts itself through
 * schedule while autoScroll is set. schedule always removes a pending post first, so start, a
 * lifted finger and each turn never leave two timers running. Touches and detaching cancel the
 * pending turn, and only schedule or startAutoScroll resume it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that turns to the next page every interval (back to the first after the last)
 * once startAutoScroll is called; a touch holds it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between turns; setInterval affects the next post, not one already waiting.
     */
    private long interval = 1500;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // With 4 pages, from page 3 the next index is (3 + 1) % 4 = 0, a smooth scroll
                // back to the first page. Adapters with 0 or 1 page are skipped, but the timer
                // keeps running.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (autoScroll) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restarts the full interval from the lift, and posts nothing if stopAutoScroll was
            // called.
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the pending turn but leaves autoScroll set, so a later touch-up or
        // startAutoScroll resumes it.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
