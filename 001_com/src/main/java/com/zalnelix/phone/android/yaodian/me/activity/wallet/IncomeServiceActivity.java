/*
 * Hosts a single IncomeServiceFragment, which supplies the service-income page, in the
 * fl_income_service container under a back button and title. It can also be opened directly from a
 * deep link.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.IncomeServiceFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

/**
 * The DeepLinkDispatch annotation registers this activity as the target of the saleIncome deep
 * link.
 */
@DeepLink("pharmacyapp://app.example/saleIncome")
public class IncomeServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_service);
        initView();
    }

    private void initView() {
        showBackButton();
        showTitle("服务收入");

        IncomeServiceFragment fragment = new IncomeServiceFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_income_service, fragment);
        // The container is set up in initView, after setContentView, so fl_income_service already
        // exists.
        transaction.commit();
    }
}
