package com.zalnelix.phone.android.guide.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.pubblico.entity.FragmentInfo;

/**
 * Pages mirror activity.tabEntries by position. The list must be filled before setAdapter.
 */
public class EditUseDrugNotify$TabPagerAdapter extends FragmentPagerAdapter {
	final EditUseDrugNotify activity;

	public EditUseDrugNotify$TabPagerAdapter(EditUseDrugNotify activity, FragmentManager fm) {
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
		// The pager calls this only when no fragment exists yet for the position. Each call builds
		// a new one.
		FragmentInfo fragmentInfo = (FragmentInfo) activity.tabEntries.get(position);

		Fragment instance = activity.createFragment(fragmentInfo);

		return instance;
	}
}
