/*
 * Shows a failed big-V verification. The date and rejection reason come from Intent extras. The
 * next button reopens CertificationPersonalActivity with "again" set to true and closes this
 * screen. The phone icon in the title bar dials the service number, with a 500 ms guard against
 * repeated taps. onPause and onResume pause and resume analytics tracking for this activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.certification.CertificationPersonalActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

/**
 * 大V认证失败页面
 */
public class BigVFailureActivity extends BaseActivity {
  private long clickIntervalMs = 500;
  private long lastClickTime = 0;

  private void initView() {
    // If the "date" or "reason" extra is missing, its TextView is given null.
    TextView tvDate = (TextView) findViewById(R.id.tv_date);
    TextView tvReason = (TextView) findViewById(R.id.tv_reason);
    TextView btnNext = (TextView) findViewById(R.id.btn_next);

    String date=getIntent().getStringExtra("date");
    String reason=getIntent().getStringExtra("reason");

    tvDate.setText(date);
    tvReason.setText(reason);
    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(activity, CertificationPersonalActivity.class)
            .putExtra("again", true));
        finish();
      }
    });
  }

  /**
   * A tap passes only if more than 500 ms have passed since the last accepted tap. Rejected taps
   * leave lastClickTime unchanged. Example: taps at 1000, 1300 and 1600 ms — the first passes, the
   * second is rejected at 300 ms, and the third passes at 600 ms. Because lastClickTime starts at
   * 0, the first tap always passes.
   */
  private boolean shouldAllowClick() {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastClickTime > clickIntervalMs) {
      lastClickTime = currentTime;
      return true;
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bigv_failure);

    showBackButton();
    showTitle("审核未通过");
    showRightMoreImage(R.drawable.icon_call_phone, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (shouldAllowClick()) {
          ActivityLauncher.dialPhone(activity, getServicePhone2());
        }
      }
    });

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
}
