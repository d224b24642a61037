/*
 * A ListView that draws an extra header view over its rows. The list measures and lays out this
 * view, but it is not a child, and dispatchDraw draws it after the rows. The adapter must
 * implement PinnedAdapter, which tells, for a position, whether to hide, pin or push up the
 * header, and fills the header with content and an alpha. onLayout calls configureHeaderView with
 * the first visible position, and callers can also call it while scrolling.
 */
package com.zalnelix.phone.android.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private PinnedAdapter pinnedAdapter;
	private View pinnedHeaderView;

	private int headerWidth;
	private int headerHeight;
	private boolean headerVisible;
	private static final int maxAlpha = 255;
	

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View pinnedHeaderView) {
		this.pinnedHeaderView = pinnedHeaderView;
		if (this.pinnedHeaderView != null) {
			// The fading edge is switched off so the rows do not fade out under the header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement PinnedAdapter throws ClassCastException here.
		pinnedAdapter = (PinnedAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is measured with the list's own size specs, so it can be as wide as the
			// list.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null) {
			return;
		}
		System.out.println("postion" + position);
		// 0 hides the header, 1 pins it fully opaque at the top, and 2 lets the first visible row
		// push it upward.
		int state = pinnedAdapter.getPinnedHeaderState(position);
		switch (state) {
		case 0: { // 不显示标题
			headerVisible = false;
			break;
		}

		case 1: { // 标题固定在顶部
			pinnedAdapter.configurePinnedHeader(pinnedHeaderView, position, maxAlpha);
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		}

		case 2: { // 标题被下一组推上去
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int height = pinnedHeaderView.getHeight();
			int y;
			int alpah = maxAlpha;
			if (bottom < height) {
				// 当顶部的可见view的底部比标题Header的底部小时，出现了2个viewGroup，开始做动画了
				y = bottom - height;
				// 越接近y，即标题的top值趋近于0，layout值从-y~0变化时，alpha值应该从0~255变化
				alpah = maxAlpha * (height + y) / height;
			} else {
				y = 0;
			}
			pinnedAdapter.configurePinnedHeader(pinnedHeaderView, position, alpah);
			// The header is laid out again only when its top has to move.
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawing after the rows places the header above them. drawChild is used directly
			// because the header is never added as a child.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

}
