/*
 * Reruns a failed drug search when the network error view is clicked, using the activity, keyword
 * and type held by the originating callback.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

class RetrySearchListener implements View.OnClickListener {
    final SearchCallback callback;

    RetrySearchListener(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.searchDrugs(callback.keyword, callback.type);
    }
}
