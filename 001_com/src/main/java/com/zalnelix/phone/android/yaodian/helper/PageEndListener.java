/*
 * Example: with 20 rows, reaching the end asks once; a page of 20 makes 40 rows, and the end asks
 * again. An empty page leaves 40, equal to askedAt, so no further request follows, and an empty
 * list never asks.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.widget.AbsListView;

/**
 * Scrolling an older list to its last row asks for the next page, once for each length of the
 * list (a page that brings no rows ends the paging).
 */
public abstract class PageEndListener implements AbsListView.OnScrollListener {
	private int askedAt = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != askedAt) {
			askedAt = totalItemCount;
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected abstract void loadNextPage();
}
