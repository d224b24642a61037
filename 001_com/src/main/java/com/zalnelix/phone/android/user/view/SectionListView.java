/*
 * Adds only the constructors for code and for layout inflation, and setScrollListener, which
 * passes the listener straight on to setOnScrollListener.
 */
package com.zalnelix.phone.android.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/** A PinnedHeaderListView whose screen follows its scrolling (and moves the header as the rows go by). */
public class SectionListView extends PinnedHeaderListView {

	public SectionListView(Context context) {
		super(context);
	}

	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(AbsListView.OnScrollListener listener) {
		setOnScrollListener(listener);
	}
}
