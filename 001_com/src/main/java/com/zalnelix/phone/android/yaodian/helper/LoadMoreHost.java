/*
 * The two footer states the paging helpers switch between; the implementing screen draws them.
 */
package com.zalnelix.phone.android.yaodian.helper;

/** A paged older list whose footer offers more rows, or says they are loading. */
public interface LoadMoreHost {
	void showLoadMore();

	void showLoading();
}
