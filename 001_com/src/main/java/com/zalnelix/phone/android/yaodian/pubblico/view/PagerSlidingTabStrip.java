/*
 * Draws a scrolling row of tabs, one per page of the attached ViewPager, with an indicator bar
 * that slides between tabs while a page is dragged. setViewPager registers a page listener that
 * records currentPosition and currentOffset, restyles or fades the tab text, and redraws. It then
 * passes each callback on to the optional delegate listener. notifyDataSetChanged rebuilds all
 * tabs from the pager's adapter, and onDraw paints the underline, indicator and dividers from the
 * tabs' current bounds. Setters that change tab size or layout rebuild the tabs; the other setters
 * only restyle or redraw.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a ViewPager: one tab per page (its title, or its icon when the adapter is a
 * PageIconProvider), the selected one coloured and underlined by the indicator; a tap turns to
 * its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Lets the pager's adapter supply an icon for each page; a value of 0 or less keeps that page
     * a text tab.
     */
    public interface PageIconProvider {
        int getPageIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Index of the page at the left of the current drag, or the selected page when the pager is
     * idle.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page; 0 when the pager has
     * settled.
     */
    private float currentOffset;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int textSize;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private int tabBackgroundResId;
    /**
     * When true, tabs share the width equally through weight 1 instead of wrapping their content.
     */
    private boolean shouldExpand;
    private boolean fadeEnabled;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the tab container to at least the strip's width, so
        // expanded tabs have width to share.
        setFillViewport(true);
        // A scroll view draws nothing of its own by default, so without this onDraw would be
        // skipped.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        // 14 sp converted to pixels; it is applied later with COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        // The cast truncates: 3 dp at density 1.5 gives 4, not 4.5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * The pager should already have its adapter, or no tabs are built until notifyDataSetChanged
     * is called again. Each call adds one more listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                fadeTabs();
                invalidate();
                // The strip updates its own state before the delegate is called.
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Resetting the offset puts the indicator fully under the selected tab, and
                // updateTabStyles restores any colours a fade changed.
                currentOffset = 0;
                updateTabStyles();
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Tabs are cleared first, so with no pager or adapter the strip ends up empty and onDraw
        // draws nothing.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            // A tab shows an icon only when the provider gives a positive resource for that page;
            // otherwise it shows the page title, with null shown as empty text.
            if (pager.getAdapter() instanceof PageIconProvider
                    && ((PageIconProvider) pager.getAdapter()).getPageIconResId(i) > 0) {
                ImageButton icon = new ImageButton(getContext());
                icon.setImageResource(((PageIconProvider) pager.getAdapter()).getPageIconResId(i));
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Added at index i so tab order matches page order.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Syncs with the pager's current page so the right tab is styled at once, before any page
        // event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // 0 means no background was set, so the tabs keep their default.
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                // textSize is held in pixels, hence the PX unit.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTextColor(i == currentPosition ? selectedTextColor : textColor);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // Clamped to the last tab in case the position is beyond a shortened tab list.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft(), right = current.getRight();
        // While dragging, the bar's edges move toward the next tab. Example: current tab at
        // 0..200, next at 200..320 and offset 0.25 give left 50 and right 230.
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1 - currentOffset) * left;
            right = currentOffset * next.getRight() + (1 - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        // The indicator is drawn after the underline, so it lies on top of it.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider runs from a quarter to three quarters of the height at a tab's right
            // edge; there is none after the last tab.
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    public void setIndicatorColorResource(int resId) {
        // Takes a resource id, not a colour value; the colour is resolved at once.
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * In pixels; the change shows on the next draw.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Rebuilds the tabs because this choice is stored in each tab's layout params.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * Rebuilds the tabs because padding is set only when a tab is created.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
        notifyDataSetChanged();
    }

    /** With fade on, the text colour passes from one tab to the next while the page is dragged. */
    public void setFadeEnabled(boolean fadeEnabled) {
        // No redraw here; the setting is read on the next page drag.
        this.fadeEnabled = fadeEnabled;
    }

    private void fadeTabs() {
        // There is nothing to fade at the last tab, since it has no next tab.
        if (!fadeEnabled || currentPosition + 1 >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition), next = tabsContainer.getChildAt(currentPosition + 1);
        // By the drag fraction, the current tab goes from the selected colour to the normal one
        // and the next tab the other way; icon tabs are left unchanged.
        if (current instanceof TextView && next instanceof TextView) {
            ((TextView) current).setTextColor(blend(selectedTextColor, textColor, currentOffset));
            ((TextView) next).setTextColor(blend(textColor, selectedTextColor, currentOffset));
        }
    }

    private static int blend(int from, int to, float f) {
        // Blends each channel linearly and truncates: going from 0 to 255 at f = 0.5 gives 127.
        return Color.argb((int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
