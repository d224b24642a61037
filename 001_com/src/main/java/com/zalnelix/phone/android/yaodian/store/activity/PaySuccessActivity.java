/*
 * Confirms a completed payment and offers two exits: viewing the order, or returning to the main
 * screen. Back also leads to the main screen. Analytics tracking is paused and resumed with the
 * activity's lifecycle.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class PaySuccessActivity extends BaseActivity {
  private void initView() {
    findViewById(R.id.bt_view_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsTracker.onEventNoop(context, "查看订单点击量", "");
        Intent intent = new Intent(context, ShareOrderActivity.class);
        // SINGLE_TOP reuses an order screen already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
      }
    });
    findViewById(R.id.bt_go_main).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToMain();
      }
    });
  }

  private void goToMain() {
    Intent intent = new Intent(context, MainActivity.class);
    // The "checkHome" extra is set to "1" on every route back to the main screen, whether from the
    // button or from back.
    intent.putExtra("checkHome", "1");
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Finishes this screen first, then opens the main screen, so back never returns to the
    // previous payment step.
    super.onBackPressed();
    goToMain();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_success);
    showTitle("支付成功");
    initView();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with resumeTracking in onResume so tracking only runs while this screen is in the
    // foreground.
    AnalyticsTracker.pauseTracking(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.resumeTracking(this);
  }
}
