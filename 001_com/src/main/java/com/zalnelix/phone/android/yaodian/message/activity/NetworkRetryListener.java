/*
 * Click handler for the network-error state: it calls loadIncome again with the year, month and
 * day kept by the callback whose request failed.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

class NetworkRetryListener implements View.OnClickListener {

    final MonthIncomeCallback callback;

    NetworkRetryListener(MonthIncomeCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.loadIncome(callback.year, callback.month, callback.day);
    }
}
