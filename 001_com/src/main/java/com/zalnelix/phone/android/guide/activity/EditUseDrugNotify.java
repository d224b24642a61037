/*
 * Builds a three-tab pager screen: nearby stores, drug instructions and a health mall. onCreate
 * fills tabEntries first and then sets the title and the pager. The pager adapter maps each
 * position to the entry at the same index, taking the tab title from the entry and building the
 * fragment through createFragment. The tab indicator is linked to the pager only after the adapter
 * is set.
 */
package com.zalnelix.phone.android.guide.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.entity.FragmentInfo;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;

import java.util.ArrayList;

public class EditUseDrugNotify extends BaseFragmentActivity
{
	
	/**
	 * Ordered tab entries; the index of each entry is its page position.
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

		// Runs after addTabs, because the adapter built in initViewPager reads tabEntries for its
		// count and titles.
		initTitle();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 添加要显示的Tab
	 */
	private void addTabs()
	{
		// Each entry pairs a tab title with the class name of its fragment and a null third
		// argument.
		FragmentInfo fragmentInfo;
		fragmentInfo = new FragmentInfo("周边药店", "com.zalnelix.phone.android.guide.fragment.AroundStoreFragment", null);
		tabEntries.add(fragmentInfo);
		fragmentInfo = new FragmentInfo("药品说明书", "com.zalnelix.phone.android.guide.fragment.DrugExplainFragment", null);
		tabEntries.add(fragmentInfo);
		
		fragmentInfo = new FragmentInfo("健康商城", "com.zalnelix.phone.android.guide.fragment.HealthMallFragment", null);
		tabEntries.add(fragmentInfo);
	}

	/**
	 * 初始化页面的Title
	 */
	private void initTitle()
	{
		setTitle("用药指南");

		initViewPager();
	}

	/**
	 * 初始化ViewPager对象
	 */
	private void initViewPager()
	{
		// The adapter is given the support fragment manager, which holds the page fragments.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.pager_tab);
		// The indicator is linked only after the pager has its adapter.
		tabIndicator.setViewPager(viewPager);

		ImageView imageView = (ImageView) findViewById(R.id.share);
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
			// The count follows the list, so the number of tabs is whatever addTabs put in it.
			return tabEntries.size();
		}

		@Override
		public Fragment getItem(int position) {
			FragmentInfo fragmentInfo = (FragmentInfo) tabEntries.get(position);

			// createFragment builds the page from the entry's data.
			Fragment instance = createFragment(fragmentInfo);

			return instance;
		}
	}
}
