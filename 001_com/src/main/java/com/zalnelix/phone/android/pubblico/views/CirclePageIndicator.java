/*
 * Listens to the pager it is given: setViewPager takes the current page, onPageSelected moves the
 * filled dot, and onDraw reads the page count from the adapter at each draw.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The dots under an older picture pager: one a page, the page shown filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int current;

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This sets the pager's single page listener, so it takes the place of any listener set
		// before.
		viewPager.setOnPageChangeListener(this);
		current = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Each dot's radius is a quarter of the height, and dots are spaced 3 radii apart and
		// centred; a width of 200, a height of 20 and 3 pages give centres 85, 100 and 115.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float left = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			// The shown page is opaque white and the others are white at half alpha.
			paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(left + step * i, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
