/*
 * Confirms that a certification was submitted for review, showing the date from the intent and a
 * hotline link that dials the service phone. The title bar back listener and the system back both
 * lead to ChooseRoleActivity. Page tracking starts in onResume and ends in onPause under the same
 * label.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class AuditSuccessActivity extends BaseActivity {
    /**
     * Minimum gap, in milliseconds, between accepted taps on the hotline link.
     */
    private long delayMillis = 500;

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_success);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ChooseRoleActivity.class);
            }
        });
        showTitle("审核");
        initView();
    }

    private void initView() {
        TextView dateTv = (TextView) findViewById(R.id.tv_date);
        TextView callTv = (TextView) findViewById(R.id.tv_call);
        dateTv.setText(getIntent().getStringExtra("date"));
        callTv.setText("审核太慢？| 拨打热线:" + getServicePhone2());

        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallAllowed()) {
                    ActivityLauncher.dialPhone(activity, getServicePhone2());
                }
            }
        });
    }

    /**
     * Accepts a tap only if more than delayMillis have passed since the last accepted one, and
     * only accepted taps reset the clock. Example: taps at 1000, 1300 and 1600 ms return true,
     * false, true, because 300 is not over 500 but 600 is. lastClickTime starts at 0, so the first
     * tap passes.
     */
    private boolean isCallAllowed() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > delayMillis) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateTo(ChooseRoleActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "认证提交审核");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(activity, "认证提交审核");
    }
}
