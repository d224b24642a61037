/*
 * Describes the big-V application. The "state" Intent extra decides the button: "0" shows a grey,
 * disabled "verified" button, and any other value or no value shows an enabled green button.
 * Tapping it logs an analytics event and opens CertificationPersonalActivity. The phone icon dials
 * the service number, with a 500 ms tap guard. Page tracking starts in onResume and ends in
 * onPause under the page title.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 申请加V页面
 */
public class BigVIntroductionActivity extends BaseActivity {
  /**
   * Read from the Intent in onCreate before initView runs, because initView picks the button's
   * look from it.
   */
  private String state;
  private long clickIntervalMs = 500;
  private long lastClickTime = 0;

  private void initView() {
    TextView btnNext = (TextView) findViewById(R.id.btn_next);

    btnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event is logged before navigation. The button is disabled in the "0" state, so no
        // event is logged there.
        MobclickAgent.onEvent(activity, "clickAppleForKOLStep1");
        startActivity(new Intent(activity, CertificationPersonalActivity.class));
      }
    });

    // Only the exact string "0" counts as verified. Null, an empty string or any other code leaves
    // the button enabled.
    if (!StringUtils.isEmpty(state) && "0".equals(state)) {
      btnNext.setBackgroundColor(getResources().getColor(R.color.pinkishGrey));
      btnNext.setText("已认证成功");
      btnNext.setEnabled(false);
    } else {
      btnNext.setBackgroundColor(getResources().getColor(R.color.greenishTeal));
      btnNext.setText("我要认证");
      btnNext.setEnabled(true);
    }
  }

  /**
   * A tap passes only if more than 500 ms have passed since the last accepted tap. A rejected tap
   * does not restart the window, and the first tap always passes because lastClickTime starts at
   * 0.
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
    setContentView(R.layout.activity_bigv_introduction);

    showBackButton();
    showTitle("申请加V");
    showRightMoreImage(R.drawable.icon_call_phone, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (shouldAllowClick()) {
          ActivityLauncher.dialPhone(activity, getServicePhone2());
        }
      }
    });

    state = getIntent().getStringExtra("state");
    initView();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The page name must match the one in onResume so the two tracking calls pair up.
    AnalyticsTracker.endPageTracking(activity, "申请加V");
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.startPageTracking(activity, "申请加V");
  }
}
