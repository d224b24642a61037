/*
 * Hosts the three-page health screen. onCreate inflates the layout, and setupTabs then sets the
 * title and the buy banner. It gives a ViewPager a HealthTabAdapter and binds the tab indicator to
 * that pager at page 0. Each time the activity resumes with a network available, it checks the
 * city banner.
 */
package com.zalnelix.phone.android.health.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import com.zalnelix.phone.android.health.fragment.PhysicalTestFragment;
import com.zalnelix.phone.android.health.fragment.PhysicalTestListFragment;
import com.zalnelix.phone.android.health.fragment.HealthToolFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;
import com.zalnelix.phone.android.yaodian.R;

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
        // The city banner is checked only when a network is available. Offline, the page resumes
        // without that check.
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
        // The pager gets its three-page adapter before the indicator is bound to it at page 0, and
        // page 0 is also the page setCurrentItem opens on.
        viewPager.setAdapter(new HealthTabAdapter(this, fragmentManager));
        
        tabIndicator = (TabPageIndicator)findViewById(R.id.title_reviewnew_indicator);
        tabIndicator.setViewPager(viewPager, 0);
        
        viewPager.setCurrentItem(0);
    }

	/** The three pages: examination items, lab sheets, health tools. */
	static class HealthTabAdapter extends FragmentPagerAdapter {
		/**
		 * getCount is the length of this array, so a title added here also adds a page. getItem
		 * gives HealthToolFragment to every position from 2 up.
		 */
		private static final String[] TITLES = { "体检项目", "化验单解读", "健康工具" };

		HealthTabAdapter(HealthHome activity, FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment on each call. FragmentPagerAdapter asks only when its manager
			// holds none for that position, and reuses it after that. Example: position 1 gives
			// PhysicalTestListFragment, and 2 or any larger position gives HealthToolFragment.
			return position == 0 ? new PhysicalTestFragment() : position == 1 ? new PhysicalTestListFragment() : new HealthToolFragment();
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab indicator reads these titles. The position must lie in 0..2, or the array
			// index fails.
			return TITLES[position];
		}
	}
}
