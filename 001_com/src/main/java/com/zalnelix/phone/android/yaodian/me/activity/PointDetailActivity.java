/*
 * Shows a titled screen with a back button and looks up its list view. Analytics tracking is
 * paused and resumed in step with the activity's lifecycle, using the inherited activity
 * reference.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class PointDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_detail);
        showBackButton();
        showTitle("积分明细");

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    private void initView() {
        // The list view is kept only in a local variable, so nothing outside initView can reach
        // it.
        ListView listView = (ListView) findViewById(R.id.list);
    }
}
