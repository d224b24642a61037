package com.zalnelix.phone.android.pubblico.business;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves a fixed list of prebuilt page views; pages are added and removed, never recreated.
 */
public class TabSlide$MyPagerAdapter extends PagerAdapter {

    public List views;
    final TabSlide slide;
    
    public TabSlide$MyPagerAdapter(TabSlide tabslide,List list) {
        super();
        slide = tabslide;
        views = list;
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) views.get(i));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * The page's key object is the view itself, which is what isViewFromObject compares.
     */
    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) views.get(i), 0);
        return views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    /**
     * No adapter state is saved, so restoreState has nothing to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }
}
