/*
 * Shows the screen reached after a prescription order is submitted and sends the user on from it.
 * onCreate sets the layout, then initView binds the two buttons and registers this activity as
 * their click listener. onClick picks the next screen by the clicked view's id, and the back key
 * opens the prescription screen rather than only returning.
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

public class PrescriptionSubmitSuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_go_index)
    Button btnIndex;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * setContentView must run before initView, because ButterKnife.bind looks the buttons up in
     * the content view set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_submit_success);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("按方抓药");

        btnIndex.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * After super.onBackPressed() runs, MakeUpByPrescriptionActivity starts with
     * FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task, the activities above it are
     * cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent main = new Intent(context, MakeUpByPrescriptionActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and no finish() call.
            case R.id.btn_go_index:
                Intent main = new Intent(context, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                break;

            // finish() keeps back on the list from returning to this screen.
            case R.id.btn_confirm:
                startActivity(new Intent(context, PrescriptionListActivity.class));
                finish();
                break;
        }
    }
}
