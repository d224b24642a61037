package com.zalnelix.phone.android.guide.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.pubblico.entity.FragmentInfo;

/**
 * Pages mirror activity.tabEntries by position. The list must be filled before setAdapter.
 */
public class GuideHome$TabPagerAdapter extends FragmentPagerAdapter {
	final GuideHome activity;

	public GuideHome$TabPagerAdapter(GuideHome activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		FragmentInfo fragmentInfo = (FragmentInfo) activity.tabEntries.get(position);
		return fragmentInfo.getTitle();
	}

	@Override
	public int getCount() {
		return activity.tabEntries.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when no fragment exists yet for the position. Each call creates a new
		// fragment from its FragmentInfo.
		FragmentInfo fragmentInfo = (FragmentInfo) activity.tabEntries.get(position);

		Fragment instance = activity.createFragment(fragmentInfo);

		return instance;
	}
}
