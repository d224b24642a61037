/*
 * Retry click for a failed grouped-result request. It calls searchNearby again with the keyword
 * and category kept by the SearchResultCallback.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

class SearchResultRetryListener implements View.OnClickListener {

	final SearchResultCallback callback;

	SearchResultRetryListener(final SearchResultCallback callback) {
		this.callback = callback;
	}

	public void onClick(View v) {
		SearchResultCallback c = callback;
		c.activity.searchNearby(c.keyword, c.category);
	}
}
