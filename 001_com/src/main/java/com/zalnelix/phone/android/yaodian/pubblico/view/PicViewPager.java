/*
 * Wraps the support ViewPager so that a failing touch interception is absorbed: any
 * IllegalArgumentException raised by the parent's interception is caught, and the pager then
 * declines to intercept that event, which leaves the gesture with its pages.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen image viewers. A pinch on a zoomed page can hand the pager a
 * pointer it no longer tracks; such a touch is dropped instead of crashing.
 */
public class PicViewPager extends ViewPager {
    public PicViewPager(Context context) {
        super(context);
    }

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
