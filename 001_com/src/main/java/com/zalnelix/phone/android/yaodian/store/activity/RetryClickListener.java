/*
 * Click handler for the network-error retry, which reruns the failed search's keyword from the
 * first page.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final EmployeeSearchCallback callback;

	RetryClickListener(EmployeeSearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// 重试
		callback.activity.searchEmployees(callback.query);
	}
}
