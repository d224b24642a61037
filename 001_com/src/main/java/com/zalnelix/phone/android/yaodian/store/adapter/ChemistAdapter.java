/*
 * Pages through a fixed list of prebuilt views: each page is the view at its position, added to
 * the container when created and removed when destroyed, and pages match their views by identity.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChemistAdapter extends PagerAdapter {

	private Context context;

	private List<View> views;

	public ChemistAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position, so the list must keep its order while pages are shown, or a
		// different view would be detached.
		container.removeView(views.get(position));
	}

}
