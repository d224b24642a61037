/*
 * Keeps a drag inside a multi-line input from being taken by an enclosing scrolling parent, while
 * the text itself can still scroll.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A multi-line input inside a ScrollView: while its own text can scroll, a drag scrolls the text
 * instead of the page.
 */
public class EditTextForScrollView extends EditText {
    public EditTextForScrollView(Context context) {
        super(context);
    }

    public EditTextForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only when the text overflows in either direction; otherwise the parent
        // keeps intercepting and scrolls the page as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // The request lasts for every event of the gesture and is lifted on release or cancel.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
