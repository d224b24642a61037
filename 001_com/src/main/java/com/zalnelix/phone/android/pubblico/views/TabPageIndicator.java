/*
 * Keeps a horizontal row of TextView tabs inside a scroll view and registers itself as the pager's
 * page change listener. It forwards every pager event to the single listener given to
 * setOnPageChangeListener. setViewPager must run before notifyDataSetChanged, which reads the
 * pager's adapter and rebuilds all the tabs. A tab tap and a page swipe both end in mark, which
 * stores the index in selected and colours the chosen tab.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row over an older ViewPager: one tab per page titled by the adapter's page title; a
 * tap shows that page and the selected tab is marked.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int selected;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any listener already on the pager, so other code that wants page events
		// has to register through setOnPageChangeListener here.
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager viewPager, int initialPosition) {
		setViewPager(viewPager);
		setCurrentItem(initialPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	/** Builds the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gets no tabs. A null title shows as empty text.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// The index is copied into a final local so that each click listener keeps its own
			// page number.
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabs.addView(tab);
		}
		mark(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		// Without a pager, only the tab marking changes.
		if (pager != null) {
			pager.setCurrentItem(item);
		}
		mark(item);
	}

	/**
	 * An index outside the tab count marks no tab, and every tab then takes the unmarked gray.
	 */
	private void mark(int item) {
		selected = item;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? Color.parseColor("#2E9E5B") : Color.DKGRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab is marked before the event is forwarded, so the forwarded listener runs with the
		// tabs already updated.
		mark(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
