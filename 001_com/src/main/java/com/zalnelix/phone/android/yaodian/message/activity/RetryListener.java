/*
 * Click listener that runs ChooseDrugActivity's search again, using the activity and keyword held
 * by the given nested SearchCallback.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

class RetryListener implements View.OnClickListener {

	final ChooseDrugActivity.SearchCallback callback;

	RetryListener(ChooseDrugActivity.SearchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.activity.searchDrug(callback.keyword);
	}

}
