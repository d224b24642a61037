/*
 * Click handler for the no-data state: it calls loadIncome again with the year, month and day kept
 * in the failed callback.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

class DataRetryListener implements View.OnClickListener {

    final MonthIncomeCallback callback;

    DataRetryListener(MonthIncomeCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.loadIncome(callback.year, callback.month, callback.day);
    }
}
