/*
 * Confirmation screen that shows the points from the "Integral" string extra with a suffix, offers
 * a link to the user's comments list, and closes when the user confirms.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyCommentsActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

public class DrugReviewSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_review_success);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);

        showBackButton();
        showTitle("用药点评");

        // getStringExtra returns null when the extra is missing or was stored with a non-string
        // type, and the text then begins with "null".
        String integral = getIntent().getStringExtra("Integral");
        tvIntegral.setText(integral+"个积分");
    }

    @OnClick({R.id.ll_my_comments, R.id.tv_confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_comments:
                // Does not finish this screen, so pressing back returns here.
                startActivity(new Intent(context, MyCommentsActivity.class));
                break;

            case R.id.tv_confirm:
                finish();
                break;

            default:
                break;
        }
    }
}
