package com.zalnelix.phone.android.health.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;
import com.zalnelix.phone.android.yaodian.R;

/**
 * Hosts the health tabs in a ViewPager, with a TabPageIndicator bound to the pager at page 0.
 */
public class HealthHome extends BaseFragmentActivity
{
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_home);
        initUi();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The banner check runs on every resume, but only while a network is available. Offline
        // resumes skip it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkCityBanner();
        }
    }
    
    private void initUi()
    {
        setupTabs();
    }
    
    private void setupTabs()
    {
    	setTitle("体检");
        setupBuyBanner();
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        // The pager gets its adapter before the indicator is bound to it and before the current
        // item is set.
        viewPager.setAdapter(new HealthTabAdapter(this, fragmentManager));
        
        tabIndicator = (TabPageIndicator)findViewById(R.id.title_reviewnew_indicator);
        tabIndicator.setViewPager(viewPager, 0);
        
        viewPager.setCurrentItem(0);
    }
}
