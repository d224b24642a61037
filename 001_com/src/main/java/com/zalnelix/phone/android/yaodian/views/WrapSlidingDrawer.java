/*
 * Measures a SlidingDrawer to the combined height of its handle and content, instead of filling
 * the space it is given.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/** The older home's drawer: as high as its content (a plain SlidingDrawer fills its parent). */
public class WrapSlidingDrawer extends SlidingDrawer {

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		// Capping the content with AT_MOST at the available height lets it take its own height, up
		// to that limit.
		measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		// Handle and content are stacked vertically, so their heights add up and the wider of the
		// two sets the width.
		int height = handle.getMeasuredHeight() + content.getMeasuredHeight();
		int width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
		// resolveSize keeps the result within the parent's constraints; an EXACTLY spec still
		// wins.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
