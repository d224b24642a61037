/*
 * Screen shown when a scan finds nothing. Its search button opens the drug search screen if the
 * "from" extra equals "找药", and the global search screen otherwise.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.store.activity.DrugSearchActivity;

/**
 * 功能：扫一扫没结果
 */
public class ScanNoResultActivity extends BaseActivity {
    /**
     * Set from the launching intent in initSearchButton. It is null when the extra is absent,
     * which the isEmpty check handles.
     */
    private String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_no_result);
        showTitle("扫一扫");
        showBackButton();
        initSearchButton();
    }

    private void initSearchButton() {
        fromSource = getIntent().getStringExtra("from");
        Button btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(fromSource) && fromSource.equals("找药")) {//找药模块进入的，跳转到找药搜索页面
                    startActivity(new Intent(activity, DrugSearchActivity.class));
                } else {
                    // An absent or different "from" value leads here.
                    startActivity(new Intent(activity, GlobalSearchActivity.class));
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeTracking in onResume so analytics timing covers only the time the
        // screen is visible.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
