/*
 * Shows a two-tab income page: service income and consultation income, each rendered by its own
 * fragment in a ViewPager. TitledFragmentAdapter receives the fragment list and title list
 * together, and SlidingTabLayout takes its tabs from the pager. Page views are reported to
 * AnalyticsTracker between onResume and onPause.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.fragment.IncomeConsultFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.IncomeServiceFragment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TitledFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入页面
 */
public class MyIncomeActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TitledFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, index-matched to fragments.
     */
    private List<String> titles=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income2);
        showBackButton();
        showTitle("我的收入");
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tl_income_tab);
        viewPager = findViewById(R.id.vp_income);

        // Clearing both lists keeps them at two entries each, in step, if initView runs again.
        fragments.clear();
        titles.clear();
        // Titles are added in the same order as the fragments below, so tab 0 is service income
        // and tab 1 is consultation income.
        titles.add("服务收入");
        titles.add("咨询收入");
        fragments.add(new IncomeServiceFragment());
        fragments.add(new IncomeConsultFragment());
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 1 and only two pages, both fragments stay loaded whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(1);
        // The tab layout is attached after the pager has its adapter, since it builds its tabs
        // from that adapter's titles.
        tabLayout.setViewPager(viewPager);
        // Tapping a tab jumps straight to its page without a smooth scroll.
        tabLayout.setSnapOnTabClick(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this,"我的收入");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this,"我的收入");
    }
}
