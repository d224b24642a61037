/*
 * Shows the legal notice screen with the app's own version name, which is read from the package
 * manager at creation and prefixed with "V". Analytics tracking pauses and resumes with the
 * activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class LegalNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnelix.phone.android.yaodian.R.layout.activity_registered);

        showTitle("法律声明");
        showBackButton();
        // Fallback kept when the package lookup throws, so the label then reads "V1.0.0".
        String versionName = "1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本号时使用默认值
        }
        TextView version = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.versionName);
        // For example, a versionName of 2.3 is shown as "V2.3".
        version.setText("V" + versionName);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
