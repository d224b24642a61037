/*
 * Shows the payment-success screen after a prescription purchase, with two ways out: one opens the
 * order list and one returns to the main screen. Both use FLAG_ACTIVITY_CLEAR_TOP, so an existing
 * instance in the back stack is brought forward and the activities above it are closed. Pressing
 * back first lets the base class finish this screen, then starts MakeUpByPrescriptionActivity the
 * same way.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

/**
 * 处方购药支付成功
 */

public class PrescriptionPaySuccessActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.btn_confirm)
  Button btnConfirm;

  @BindView(R.id.btn_go_index)
  Button btnIndex;

  private void initView() {
    ButterKnife.bind(this);
    showTitle("支付成功");
    // Both buttons share this activity as their listener, and onClick tells them apart by view id.
    btnIndex.setOnClickListener(this);
    btnConfirm.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    // The superclass runs first and finishes this screen; the intent below then takes the user to
    // the prescription screen instead of the previous one.
    super.onBackPressed();
    Intent intent = new Intent(context, MakeUpByPrescriptionActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // A click from any view other than the two bound buttons matches no case and does nothing.
    switch (v.getId()) {
      case R.id.btn_confirm:
        //查看订单
        Intent intentConfirm = new Intent(context, PrescriptionListActivity.class);
        // addFlags keeps any flags already on the intent, while the setFlags calls elsewhere
        // replace them; CLEAR_TOP ends up set either way.
        intentConfirm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentConfirm);
        break;
      case R.id.btn_go_index:
        //回到首页
        Intent intentIndex = new Intent(context, MainActivity.class);
        intentIndex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentIndex);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prescription_pay_success);
    initView();
  }
}
