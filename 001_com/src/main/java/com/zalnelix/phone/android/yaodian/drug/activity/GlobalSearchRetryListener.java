/*
 * Retry click for a failed searchGlobal request. It calls searchGlobal again with the keyword and
 * category held by the failed callback.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

class GlobalSearchRetryListener implements View.OnClickListener {

	final GlobalSearchCallback callback;

	GlobalSearchRetryListener(GlobalSearchCallback callback) {
		this.callback = callback;
	}

	public void onClick(View v) {
		GlobalSearchCallback c = callback;
		c.activity.searchGlobal(c.keyword, c.category);
	}
}
