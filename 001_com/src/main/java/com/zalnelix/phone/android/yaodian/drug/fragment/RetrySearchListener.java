/*
 * Click handler that reruns a symptom search, calling searchSymptoms on the callback's fragment
 * with the keyword and search type the callback holds.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.view.View;

class RetrySearchListener implements View.OnClickListener {
    final SearchCallback callback;

    RetrySearchListener(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.symptomFragment.searchSymptoms(callback.keyword, callback.searchType);
    }
}
