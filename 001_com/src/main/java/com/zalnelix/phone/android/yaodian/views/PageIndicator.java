/*
 * Shows a centred row of page dots, with the current page's dot opaque and the others faint. Each
 * setter stores its value and rebuilds every dot, and build() then reapplies the active index.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The dots under the older screens' page grids: one dot a page, the page shown bright. */
public class PageIndicator extends LinearLayout {
	/**
	 * Starts at one dot until setDotCount is called.
	 */
	private int dotCount = 1;
	private int dotSpacing;
	/**
	 * Kept across rebuilds, so changing the count, drawable or spacing still shows the same page
	 * as bright.
	 */
	private int activeDot;
	private Drawable dotDrawable;

	public PageIndicator(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setDotCount(int count) {
		dotCount = count;
		build();
	}

	public void setDotDrawable(Drawable drawable) {
		dotDrawable = drawable;
		build();
	}

	/** The room between two dots (dp). */
	public void setDotSpacing(int spacing) {
		// Converted to pixels here; 8 dp at density 2 is stored as 16 px.
		dotSpacing = (int) (spacing * getResources().getDisplayMetrics().density);
		build();
	}

	public void setActiveDot(int index) {
		activeDot = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside the range of dots leaves every dot at 0.3 alpha.
			getChildAt(i).setAlpha(i == activeDot ? 1f : 0.3f);
		}
	}

	private void build() {
		removeAllViews();
		for (int i = 0; i < dotCount; i++) {
			ImageView dot = new ImageView(getContext());
			if (dotDrawable != null) {
				// Each dot gets its own copy from the constant state, so dots do not share
				// drawable state. A drawable without a constant state is set on every dot as the
				// same object.
				dot.setImageDrawable(dotDrawable.getConstantState() == null ? dotDrawable : dotDrawable.getConstantState().newDrawable());
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The spacing goes on each dot's left margin except the first, so it appears only
			// between dots.
			params.leftMargin = i == 0 ? 0 : dotSpacing;
			addView(dot, params);
		}
		setActiveDot(activeDot);
	}
}
