/*
 * Click handler that reruns the search, passing the SearchCallback's keyword to doSearch on that
 * callback's activity.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final SearchCallback callback;

    RetryClickListener(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.doSearch(callback.keyword);
    }
}
