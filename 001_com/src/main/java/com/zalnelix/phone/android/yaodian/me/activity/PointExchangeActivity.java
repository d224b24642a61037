/*
 * Shows a titled screen with a back button. It is reported to analytics as a named page: start in
 * onResume, end in onPause, so each visible period counts once.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class PointExchangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_exchange);

        showBackButton();
        showTitle("积分兑换");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed in onResume so that start and end pair up.
        AnalyticsTracker.endPageTracking(activity, "积分兑换");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "积分兑换");
    }
}
