/*
 * Confirms a submitted cash-on-delivery order by showing the cost from the intent and offering two
 * buttons, one opening ShareOrderActivity and one returning to MainActivity; pressing back also
 * goes to MainActivity. ButterKnife fills the three view fields, so the bind call must come before
 * any use of them.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

public class CashOnDeliverySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible because the generated binding class assigns these fields directly.
     */
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_go_index)
    Button btnIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_on_delivery_success);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("提交成功");
        // A missing cost extra shows as "￥null" through string concatenation.
        tvCost.setText("￥" + getIntent().getStringExtra("cost"));
        btnIndex.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    /**
     * super finishes this screen, then MainActivity starts with CLEAR_TOP, which removes
     * activities above an existing MainActivity in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent shareIntent = new Intent(context, ShareOrderActivity.class);
                // SINGLE_TOP reuses ShareOrderActivity if it is already on top instead of stacking
                // a second copy.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(shareIntent);
                break;
            case R.id.btn_go_index:
                Intent homeIntent = new Intent(context, MainActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
        }
    }
}
