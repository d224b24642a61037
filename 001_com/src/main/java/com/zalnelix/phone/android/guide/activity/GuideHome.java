/*
 * Builds the six-tab drug guide home screen, covering stores, common symptom drugs, drug classes,
 * instructions and two encyclopedias. onCreate fills tabEntries first, then sets the title, calls
 * setupBuyBanner and sets up the pager. The pager adapter serves each position from the entry at
 * that index, with the entry's title and a fragment from createFragment. On every resume,
 * checkCityBanner is called, but only when NetworkUtils reports that a network is available.
 */
package com.zalnelix.phone.android.guide.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.entity.FragmentInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;

import java.util.ArrayList;

public class GuideHome extends BaseFragmentActivity
{
	
	/**
	 * Tab entries in display order; a page's position is its index here.
	 */
	ArrayList tabEntries = new ArrayList();

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_home);

		initPages();
	}

	/**
	 * 初始化"用药指南"页面
	 */
	private void initPages()
	{
		// 添加要显示的列表
		addTabs();

		// Must run after addTabs, because the pager adapter reads this list as soon as it is
		// attached.
		initTitle();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// With no network, checkCityBanner is skipped for this resume; it is tried again on the
		// next one.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			checkCityBanner();
		}
	}

	/**
	 * 添加要显示的Tab
	 */
	private void addTabs()
	{
		// Each entry holds a tab title, a fragment class name and a null third argument.
		FragmentInfo fragmentInfo;
		fragmentInfo = new FragmentInfo("周边药店", "com.zalnelix.phone.android.guide.fragment.AroundStoreFragment", null);
		tabEntries.add(fragmentInfo);
	
		fragmentInfo = new FragmentInfo("常见症用药", "com.zalnelix.phone.android.guide.fragment.CommonSymptomDrugFragment", null);
		tabEntries.add(fragmentInfo);
		fragmentInfo = new FragmentInfo("分类找药", "com.zalnelix.phone.android.guide.fragment.DrugClassifyFragment", null);
		tabEntries.add(fragmentInfo);
		fragmentInfo = new FragmentInfo("药品说明书", "com.zalnelix.phone.android.guide.fragment.DrugExplainFragment", null);
		tabEntries.add(fragmentInfo);
		
		fragmentInfo = new FragmentInfo("症状百科", "com.zalnelix.phone.android.guide.fragment.SymptomEncyclopediaFragment", null);
		tabEntries.add(fragmentInfo);
		fragmentInfo = new FragmentInfo("疾病百科", "com.zalnelix.phone.android.guide.fragment.DesaseEncyclopediaFragment", null);
		tabEntries.add(fragmentInfo);
	}

	/**
	 * 初始化页面的Title
	 */
	private void initTitle()
	{
		setTitle("用药指南");

		// setupBuyBanner is called before the pager is built.
		setupBuyBanner();
		
		initViewPager();
	}

	/**
	 * 初始化ViewPager对象
	 */
	private void initViewPager()
	{
		// The fragments live in the support fragment manager passed to the adapter.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.pager_tab);
		// The indicator is linked after setAdapter, so it sees the pager's pages.
		tabIndicator.setViewPager(viewPager);

	}

	/**
	 * Pages mirror tabEntries by position. The list must be filled before setAdapter.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			FragmentInfo fragmentInfo = (FragmentInfo) tabEntries.get(position);
			return fragmentInfo.getTitle();
		}

		@Override
		public int getCount() {
			// The page count equals the six entries that addTabs adds.
			return tabEntries.size();
		}

		@Override
		public Fragment getItem(int position) {
			FragmentInfo fragmentInfo = (FragmentInfo) tabEntries.get(position);

			// The fragment for a page is created through createFragment from that page's entry.
			Fragment instance = createFragment(fragmentInfo);

			return instance;
		}
	}
}
