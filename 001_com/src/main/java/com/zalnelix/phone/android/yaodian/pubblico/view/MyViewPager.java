/*
 * Lets swiping be turned off: while scroll is false both touch hooks report the event unhandled,
 * so the pager neither intercepts drags from its pages nor moves on them.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setScroll(false)); pages then change only
 * through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

    private boolean scroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation: with scroll false the ViewPager never sees the event.
        return scroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroll && super.onTouchEvent(event);
    }
}
