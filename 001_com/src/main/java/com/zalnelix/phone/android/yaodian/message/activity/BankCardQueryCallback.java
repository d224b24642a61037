/*
 * Handles the reply of the bound-card query for its activity. Both outcomes first hide the loading
 * indicator. A successful reply fills the two card views, and a failure shows the network error
 * view, whose tap runs activity.queryBankCard again.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

import com.zalnelix.phone.android.yaodian.message.entity.FatherEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;

/**
 * The bound bank card's query on BoundBankCardActivity: shows the card number and its last four
 * digits; a network error offers a retry.
 */
class BankCardQueryCallback extends HttpCallback {
    /**
     * Held for the callback's whole life; the callback reads and writes the activity's views
     * directly.
     */
    private final BoundBankCardActivity activity;

    BankCardQueryCallback(BoundBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.hideLoading();
        if (JsonResponseParser.isSuccess(response)) {
            FatherEntity entity = JsonResponseParser.parse(response, FatherEntity.class);
            String number = entity.getAccount().getAccount();
            // A reply that fails isSuccess, or a number under four characters, leaves both views
            // unchanged. For "6222021234567890" the second view gets the fixed prefix plus "7890".
            if (StringUtils.isNotEmpty(number) && number.length() >= 4) {
                activity.cardNumDisplay.setText(number);
                activity.boundNumView.setText("尾号" + number.substring(number.length() - 4));
            }
        }
    }

    @Override
    public void onError(Exception e) {
        activity.hideLoading();
        activity.showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.queryBankCard();
            }
        });
    }
}
