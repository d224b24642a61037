/*
 * Retries a disease search from the network error view by calling searchDiseases again with the
 * callback's saved keyword and mode.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.view.View;

class RetryListener implements View.OnClickListener {
    final SearchCallback searchCallback;

    RetryListener(SearchCallback callback) {
        searchCallback = callback;
    }

    @Override
    public void onClick(View view) {
        searchCallback.fragment.searchDiseases(searchCallback.keyword, searchCallback.mode);
    }
}
