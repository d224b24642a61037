/*
 * Hosts a ShoppingCartFragment in fl_shopping_cart, creating and committing it in onCreate through
 * initView. On every resume it calls the fragment's onPageHidden and starts analytics page
 * tracking, and it ends that tracking on pause.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.fragment.ShoppingCartFragment;

public class ShoppingCartActivity extends BaseActivity {
    private ShoppingCartFragment shoppingCartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initView();
    }

    /**
     * replace swaps out any fragment already in the container. A new fragment is built on every
     * onCreate.
     */
    private void initView() {
        shoppingCartFragment = new ShoppingCartFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_shopping_cart, shoppingCartFragment);
        transaction.commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "商品详情页进入的大购物车页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is assigned in onCreate, which runs before any onResume, so it is set here.
        shoppingCartFragment.onPageHidden();
        AnalyticsTracker.startPageTracking(this, "商品详情页进入的大购物车页面");
    }
}
