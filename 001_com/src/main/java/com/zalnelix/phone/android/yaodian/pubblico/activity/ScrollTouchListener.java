/*
 * Touch listener that BaseActivity.setScrollListener puts on the scrolled view. Each ACTION_MOVE
 * posts a position check to its ScrollHandler 5 ms later, and returning false lets the view handle
 * the touch and scroll as usual.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

    final BaseActivity baseActivity;

    /**
     * Message code that ScrollHandler checks; only messages with it act.
     */
    int scrollMessage = -2424241;
    final float threshold;
    final String topTitle;
    final String scrolledTitle;
    /**
     * Last scrollY seen by ScrollHandler, starting at 0 and updated only while the view still
     * moves.
     */
    int lastScrollY = 0;
    Handler handler;

    /**
     * oldTitle becomes scrolledTitle and title becomes topTitle. The handler is bound to the
     * Looper of the thread that builds this listener.
     */
    ScrollTouchListener(BaseActivity baseActivity, final float scrollHeight, final String oldTitle, final String title) {
        this.baseActivity = baseActivity;
        this.threshold = scrollHeight;
        this.scrolledTitle = oldTitle;
        this.topTitle = title;

        handler = new ScrollHandler(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move posts its own message, so several check chains can run at once until the
            // position settles.
            handler.sendMessageDelayed(handler.obtainMessage(scrollMessage, v), 5);
        }
        return false;
    }
}
