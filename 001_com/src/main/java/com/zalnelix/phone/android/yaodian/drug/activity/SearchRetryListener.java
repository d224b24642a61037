/*
 * Retry click handler that reruns the drug search with the keyword kept by the failed
 * SearchResultCallback.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

class SearchRetryListener implements View.OnClickListener {
    private final SearchResultCallback callback;

    SearchRetryListener(SearchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.searchActivity.searchDrug(callback.keyword);
    }
}
