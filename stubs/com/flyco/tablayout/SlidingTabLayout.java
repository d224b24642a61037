// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served: a row of tabs titled by a ViewPager's page titles
// (androidx or support library), the current one marked with a line under it; a click turns the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    /** The two kinds of ViewPager, seen alike. */
    private interface Pager {
        int current();

        void select(int position, boolean smooth);
    }

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private Pager pager;
    private boolean snapOnTabClick;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Ignores attrs in this stub, so tl_ attributes set in XML, such as the indicator color or
        // equal tab widths, have no effect; FlycoTabLayout reads them.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF0BB46F);
    }

    public void setViewPager(final androidx.viewpager.widget.ViewPager vp) {
        pager = new Pager() {
            public int current() {
                return vp.getCurrentItem();
            }

            public void select(int position, boolean smooth) {
                vp.setCurrentItem(position, smooth);
            }
        };
        // A pager without an adapter fails here with a NullPointerException; FlycoTabLayout checks
        // for this and throws IllegalStateException.
        CharSequence[] titles = new CharSequence[vp.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = vp.getAdapter().getPageTitle(i);
        // Only a selected page moves the mark here; FlycoTabLayout also slides its indicator while
        // the pager scrolls and scrolls the current tab into view.
        vp.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        build(titles);
    }

    public void setViewPager(final android.support.v4.view.ViewPager vp) {
        pager = new Pager() {
            public int current() {
                return vp.getCurrentItem();
            }

            public void select(int position, boolean smooth) {
                vp.setCurrentItem(position, smooth);
            }
        };
        CharSequence[] titles = new CharSequence[vp.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = vp.getAdapter().getPageTitle(i);
        vp.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        build(titles);
    }

    public void setCurrentTab(int position) {
        pager.select(position, !snapOnTabClick);
        mark(position);
    }

    /** With snap on, a tab click turns the pager at once instead of scrolling to the page. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void build(CharSequence[] titles) {
        tabs.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager.current() != position) {
                        pager.select(position, !snapOnTabClick);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mark(pager.current());
    }

    private void mark(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? 0xFF0BB46F : Color.DKGRAY);
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = pager == null ? null : tabs.getChildAt(pager.current());
        if (tab == null) return;
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
    }
}
