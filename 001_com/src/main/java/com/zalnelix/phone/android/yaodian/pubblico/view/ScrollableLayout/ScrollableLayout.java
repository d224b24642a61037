/*
 * Scrolls its own content vertically by up to the first child's height, so the header slides out
 * and the last child, measured to fill the remaining height, takes its place. Touches are
 * intercepted only for a vertical drag past the touch slop that the layout itself can absorb;
 * otherwise they go to the children. Whether a downward drag may bring the header back is asked of
 * the ScrollableChild helper, which the owner keeps pointed at the shown page.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header over tabbed pages of lists: dragging up first slides the header away (the last child,
 * the pages, then fills the layout), then scrolls the current list; dragging down scrolls the
 * list to its top before the header comes back.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableChild helper = new ScrollableChild();
    private final int touchSlop;
    private float lastY, downY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableChild getHelper() {
        return helper;
    }

    protected int maxScroll() {
        // With a single child there is no header to hide, so no scrolling is allowed.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    /** Whether the current page's list is at its top, so the header may come back down. */
    protected boolean isContentAtTop() {
        return helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            View pages = getChildAt(getChildCount() - 1);
            int above = 0;
            // Children between the header and the pages stay on screen, so only their heights are
            // subtracted from the layout's height.
            for (int i = 1; i < getChildCount() - 1; i++) {
                above += getChildAt(i).getMeasuredHeight();
            }
            // The pages get exactly the layout's height minus those middle children, so once the
            // header is scrolled away they fill the visible area.
            pages.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - above), MeasureSpec.EXACTLY));
            int total = 0;
            for (int i = 0; i < getChildCount(); i++) {
                total += getChildAt(i).getMeasuredHeight();
            }
            // The content below the visible area then equals maxScroll. Example: a layout 800 px
            // tall with a 200 px header and a 100 px middle child gives pages of 700 px and a
            // total of 1000 px; 1000 minus 200 is 800, so the height stays 800.
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), total - maxScroll()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Takes the gesture on an upward drag while the header is not fully hidden, or on
                // a downward drag while the header is partly hidden and the page's list is already
                // at its top; dy is measured from the down point, not from the last move.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < maxScroll())
                        || (dy > 0 && getScrollY() > 0 && isContentAtTop()))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that reaches this view without having been intercepted, for example when no child
        // took the down, is tested here so that the drag can still start.
        if (!dragging && ev.getAction() == MotionEvent.ACTION_MOVE) {
            onInterceptTouchEvent(ev);
        }
        if (dragging && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Finger movement since the last event becomes scroll, clamped to the range 0 to
            // maxScroll: with a scrollY of 50, a lastY of 300 and a y of 280, the target is 70.
            int target = (int) (getScrollY() + lastY - ev.getY());
            scrollTo(0, Math.max(0, Math.min(maxScroll(), target)));
            lastY = ev.getY();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Returning true for ACTION_DOWN keeps the following moves coming to this view even when
        // no child handles the touch.
        return dragging || super.onTouchEvent(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
    }
}
