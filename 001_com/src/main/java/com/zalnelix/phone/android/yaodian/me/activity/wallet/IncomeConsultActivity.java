/*
 * Hosts a single IncomeConsultFragment, which supplies the consultation-income page, in the
 * fl_income_consult container under a back button and title. initView runs after setContentView
 * because the transaction needs that container to exist.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.IncomeConsultFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

/**
 * 我的收入----咨询收入
 */
public class IncomeConsultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_consult);
        initView();
    }

    private void initView() {
        showBackButton();
        showTitle("咨询收入");

        IncomeConsultFragment fragment = new IncomeConsultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_income_consult, fragment);
        // replace removes any fragment already in the container before adding this one.
        transaction.commit();
    }
}
