/*
 * ListView that draws one extra, non-child header view pinned over its top edge. The header is
 * measured in onMeasure and placed by hand in onLayout. updatePinnedHeader then asks the adapter,
 * which must be a PinnedHeaderAdapter, which of three states applies to a position, and lets the
 * adapter fill in the header. The result is kept in pinnedHeaderVisible, which dispatchDraw reads
 * to draw the header after the list's own children.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private View pinnedHeader;
	private PinnedHeaderAdapter adapter;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	private static final int MAX_ALPHA = 255;
	private boolean pinnedHeaderVisible;
	
	
	public PinnedHeaderListView(Context context) {
		super(context);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		// Asks for the measure and layout passes that size and place the new header.
		requestLayout();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast runs after super.setAdapter, so an adapter that is not a PinnedHeaderAdapter is
		// already installed when the ClassCastException is thrown.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			// Placed at the top-left at its measured size, then set up for the first visible row.
			pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}
	
	public void updatePinnedHeader(int position) {
		if (pinnedHeader != null) {
			System.out.println("postion" + position);
			int realPosition = position;
			// 0: header gone, 1: header visible, 2: header pushed up by the next section
			switch (adapter.getPinnedHeaderState(realPosition)) {
			case 0:
				pinnedHeaderVisible = false;
				break;
				
				
			case 1:
				adapter.configurePinnedHeader(pinnedHeader, realPosition, MAX_ALPHA);
				// Lays the header out again only if an earlier push moved it off the top.
				if (pinnedHeader.getTop() != 0) {
					pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
				}
				pinnedHeaderVisible = true;
				break;
				
				
			case 2:
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int headerHeight = pinnedHeader.getHeight();
				int y;
				int alpha;
				// The first visible row's bottom edge is pushing the header up. With headerHeight
				// 40 and bottom 30, y = -10 and alpha = 255*30/40 = 191, so the header slides up
				// 10 px and fades.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = MAX_ALPHA;
				}
				adapter.configurePinnedHeader(pinnedHeader, realPosition, alpha);
				if (pinnedHeader.getTop() != y) {
					pinnedHeader.layout(0, y, pinnedHeaderWidth, y + pinnedHeaderHeight);
				}
				pinnedHeaderVisible = true;
				break;
			}
		}
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		//draw child
		if (pinnedHeaderVisible) {
			// Drawn after the children so it covers them.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
