package com.zalnelix.phone.android.yaodian;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Adapter over a fixed list of page views. Each page's key object is the view itself, which
 * isViewFromObject relies on.
 */
public class HealthTest$MyPagerAdapter extends PagerAdapter {
	
	final HealthTest activity;
	
    public List pages;

    public HealthTest$MyPagerAdapter(HealthTest healthtest, List list) {
        super();
        activity= healthtest;
        pages = list;
    }

    public void destroyItem(View view, int index, Object obj) {
    	((ViewPager) view).removeView((View) pages.get(index));
    }

    public void finishUpdate(View view) {
    	
    }

    public int getCount() {
        return pages.size();
    }

    /**
     * Inserts the page at child position 0 and returns the view as its key.
     */
    public Object instantiateItem(View view, int index) {
    	((ViewPager) view).addView((View) pages.get(index), 0);
        return pages.get(index);
    }

    public boolean isViewFromObject(View view, Object obj) {
        // Works by identity because instantiateItem returns the view itself.
        return view == obj;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    	
    }

    public Parcelable saveState() {
        // No state is kept, and restoreState ignores its input.
        return null;
    }

    public void startUpdate(View view) {
    	
    }
}
