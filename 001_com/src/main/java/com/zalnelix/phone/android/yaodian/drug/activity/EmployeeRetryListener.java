/*
 * Retry click for a failed employee-list request. It calls the activity's searchNearby with the
 * keyword and category saved in the failed callback.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

class EmployeeRetryListener implements View.OnClickListener {

	final EmployeeListCallback callback;

	EmployeeRetryListener(EmployeeListCallback callback) {
		this.callback = callback;
	}

	public void onClick(View v) {
		EmployeeListCallback c = callback;
		c.activity.searchNearby(c.keyword, c.category);
	}
}
