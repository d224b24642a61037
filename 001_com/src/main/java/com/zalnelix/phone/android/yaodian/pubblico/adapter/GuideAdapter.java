/*
 * Pages a ViewPager through a list of prebuilt views, adding each view to the container when its
 * page is created and removing it when the pager destroys that page.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 向导Adapter
 */
public class GuideAdapter extends PagerAdapter {

    private List<View> views;

    public GuideAdapter() {
    }

    public GuideAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches its key by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);// 删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
        // The same View instance is reused for its position, so it must be removed before it can
        // be added again; destroyItem does that removal.
        container.addView(views.get(position));// 添加页卡
        return views.get(position);// 返回页卡
    }
}
