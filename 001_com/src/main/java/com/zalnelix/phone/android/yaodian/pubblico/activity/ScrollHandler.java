/*
 * Waits for a scrolled view to stop moving, then swaps BaseActivity's title. Each message checks
 * scrollY against the last value seen. If the value changed, it records the new value and checks
 * again 100 ms later. Once two checks agree, the view is treated as at rest, and the threshold and
 * titleShown choose the title.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {
    final ScrollTouchListener touchListener;

    ScrollHandler(ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Messages with another what are ignored. Example with threshold 300: resting at 350 with
     * titleShown true shows scrolledTitle and sets it false; coming back to 120 shows topTitle
     * again. At exactly 300 neither branch runs.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View view = (View)msg.obj;
        if (msg.what == touchListener.scrollMessage) {
            if (touchListener.lastScrollY == view.getScrollY()) {
                if (view.getScrollY() > touchListener.threshold && touchListener.baseActivity.titleShown) {
                    touchListener.baseActivity.showTitle(touchListener.scrolledTitle);
                    touchListener.baseActivity.titleShown = false;
                }else{
                    if (view.getScrollY() < touchListener.threshold) {
                        if (!touchListener.baseActivity.titleShown) {
                            touchListener.baseActivity.showTitle(touchListener.topTitle);
                            touchListener.baseActivity.titleShown = true;
                        }
                    }
                }
            } else {
                // The next check is posted before lastScrollY is updated, so it compares against
                // the position read now.
                touchListener.handler.sendMessageDelayed(touchListener.handler.obtainMessage(touchListener.scrollMessage, view), 100);
                touchListener.lastScrollY = view.getScrollY();
            }
        }
    }
}
