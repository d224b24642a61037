package com.zalnelix.phone.android.yaodian;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves a fixed list of prebuilt page views. Each view is added to the pager on instantiate and
 * removed on destroy, never recreated.
 */
public class MedicalCareDetail$MyPagerAdapter extends PagerAdapter {
	public List views;
	final MedicalCareDetail activity;

	public MedicalCareDetail$MyPagerAdapter(MedicalCareDetail activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(View view, int position, Object obj) {
		((ViewPager) view).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself, so an identity comparison is enough.
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
