/*
 * Draws one dot per page of the attached ViewPager's adapter and fills the dot at current. A
 * page-change listener added in setViewPager keeps current in step and redraws. Size and spacing
 * come from a 3dp radius, with each dot taking a cell four radii wide.
 */
package com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots under a banner pager: one per page, the current one filled.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int current;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, pager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        this.pager = pager;
        current = initialPosition;
        // The listener is added only after this call, so current is set directly above rather than
        // through onPageSelected.
        pager.setCurrentItem(initialPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // The dot count sets the width, so a new pager needs a new measure as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int count() {
        // No pager or no adapter means no dots and zero width.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = (int) (3 * getResources().getDisplayMetrics().density);
        // At density 2 the radius is 6px, so 5 pages ask for 120px by 24px; resolveSize lets the
        // parent's limits win.
        setMeasuredDimension(resolveSize(count() * radius * 4, widthMeasureSpec), resolveSize(radius * 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float radius = 3 * getResources().getDisplayMetrics().density;
        // Centres the row: with width 200, 5 dots and radius 6, the first centre is (200-120)/2+12
        // = 52, and the next ones follow every 24px.
        float start = (getWidth() - count * radius * 4) / 2f + radius * 2;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white and the others half-transparent white.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
