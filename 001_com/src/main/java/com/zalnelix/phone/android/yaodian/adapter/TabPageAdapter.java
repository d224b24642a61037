/*
 * Pages a ViewPager over a fixed list of views. instantiateItem adds the view for a position and
 * returns that same view as its key, isViewFromObject matches by identity, and destroyItem removes
 * the view again.
 */
package com.zalnelix.phone.android.yaodian.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class TabPageAdapter extends PagerAdapter {
	// 界面列表
	public List pages;

	/**
	 * The list is held as given, and getCount reads its size on each call.
	 */
	public TabPageAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
