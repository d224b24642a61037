/*
 * A TextView that scrolls its content horizontally on its own, one pixel per step. run reposts
 * itself every 10 ms until pause is set, and restart resumes the loop.
 */
package com.zalnelix.phone.android.yaodian.message.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {

    private int scrollOffset;
    private boolean paused = false;
    private boolean textMeasured = false;

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void measureTextWidth() {
        getPaint().measureText(getText().toString());
    }

    private int getTextWidth() {
        return (int) getPaint().measureText(getText().toString());
    }

    public void restart() {
        paused = false;
        // Removing pending callbacks first keeps only one loop posted, so repeated restarts do not
        // speed the scroll up.
        removeCallbacks(this);
        post(this);
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!textMeasured) {
            measureTextWidth();
            textMeasured = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The start offset is the view's current width, which is 0 until the view has been laid
        // out once.
        this.scrollOffset = this.getWidth();
    }

    @Override
    public void run() {
        scrollTo(++scrollOffset, 0);
        if (paused) {
            return;
        }
        // once the text has scrolled out, start again from the right edge
        if (getScrollX() >= getTextWidth()) {
            // Example: with a 300-pixel view and 500-pixel text, the offset becomes -300 once
            // scrollX reaches 500. The next step then scrolls to -299, so the text re-enters near
            // the right edge.
            scrollOffset = -this.getWidth();
        }
        postDelayed(this, 10);
    }
}
