/*
 * Keeps one index, top, for the cover in the middle, and draws up to two covers on each side of
 * it, sized from the view's dimensions. A release after a sideways drag of more than an eighth of
 * the width moves top by one, redraws and tells the listener; a shorter drag released inside the
 * middle cover counts as a tap. Until setAdapter is called, drawing and touches do nothing.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.coverFlow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers in a row, the top one large in the middle and its neighbours smaller to either side; a
 * sideways swipe brings the next or the previous cover to the top, a tap on the top cover reports
 * it. The second cover starts on top.
 */
public class CoverFlowView<T extends CoverFlowAdapter> extends View {

    public interface CoverFlowListener<V extends CoverFlowAdapter> {
        void onScrolling(CoverFlowView<V> view, int position, float left, float top, float right, float bottom);

        void onTopClicked(CoverFlowView<V> view, int position);

        void onTopChanged(CoverFlowView<V> view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private T adapter;
    private CoverFlowListener<T> listener;
    private int top;
    private float downX;

    public CoverFlowView(Context context) {
        super(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
        // With one cover or none, top is 0.
        top = adapter.getCount() > 1 ? 1 : 0;
        invalidate();
    }

    public T getAdapter() {
        return adapter;
    }

    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        this.listener = listener;
    }

    public int getTopIndex() {
        return top;
    }

    private RectF coverRect(int offset) {
        // The middle cover is a square whose side is the smaller of width / 2.5 and height, and
        // side covers are 0.7 of that; for example, 1000 x 300 gives 300 px in the middle and 210
        // px beside it.
        float size = Math.min(getWidth() / 2.5f, getHeight()) * (offset == 0 ? 1f : 0.7f);
        // Each step away from the middle moves a cover's centre by width / 3.5, about 286 px on a
        // 1000 px view.
        float cx = getWidth() / 2f + offset * getWidth() / 3.5f;
        float cy = getHeight() / 2f;
        return new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // Outer covers are drawn first and the middle one last, so nearer covers overlap farther
        // ones.
        for (int offset : new int[]{-2, 2, -1, 1, 0}) {
            int position = top + offset;
            // Positions beyond either end are skipped, so when the first cover is on top nothing
            // is drawn to its left.
            if (position < 0 || position >= adapter.getCount()) {
                continue;
            }
            Bitmap image = adapter.getImage(position);
            if (image != null) {
                // Side covers are drawn partly transparent, at an alpha of 160 out of 255.
                paint.setAlpha(offset == 0 ? 255 : 160);
                canvas.drawBitmap(image, null, coverRect(offset), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // Consuming the down is what makes the view receive the matching up.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 8f) {
                // A drag to the left (dx < 0) moves to the next cover and a drag to the right to
                // the previous one, clamped to the ends; at the last cover a left drag leaves top
                // unchanged and nothing is reported.
                int next = Math.max(0, Math.min(adapter.getCount() - 1, top + (dx < 0 ? 1 : -1)));
                if (next != top) {
                    top = next;
                    invalidate();
                    if (listener != null) {
                        RectF r = coverRect(0);
                        // onScrolling receives the middle cover's rectangle after the change,
                        // followed by onTopChanged with the new index.
                        listener.onScrolling(this, top, r.left, r.top, r.right, r.bottom);
                        listener.onTopChanged(this, top);
                    }
                }
            } else if (coverRect(0).contains(event.getX(), event.getY()) && listener != null) {
                // Only a short release inside the middle square counts as a tap; taps on side
                // covers do nothing.
                listener.onTopClicked(this, top);
            }
            return true;
        }
        // Moves and other actions are consumed without effect; the position is read only at the
        // up.
        return true;
    }
}
