/*
 * Pages through a fixed list of prebuilt Views. instantiateItem adds the view for a position to
 * the ViewPager and returns that view as the page key, isViewFromObject matches keys by identity,
 * and destroyItem removes the same view again.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Title: ViewPagerAdapter<br>
 * Description: ViewPagerAdapter<br>
 * 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	// 界面列表
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	// 是否等于父类中对象
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching works by identity because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	// 获得当前数量
	@Override
	public int getCount() {
		return views.size();
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 初始化position位置的界面
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Returning the view itself is what makes the identity test in isViewFromObject hold.
		return views.get(position);
	}

}
