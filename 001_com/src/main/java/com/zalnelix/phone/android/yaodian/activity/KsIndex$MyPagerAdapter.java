package com.zalnelix.phone.android.yaodian.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Serves a fixed list of pre-inflated page views. Pages are never recreated, only attached to and
 * detached from the pager.
 */
@SuppressWarnings("rawtypes")
public class KsIndex$MyPagerAdapter extends PagerAdapter {
	final KsIndex activity;
    //views用来存放页面 
    public List views; 
    public KsIndex$MyPagerAdapter(KsIndex activity2, List<View> views) { 
    	activity = activity2;
        this.views = views; 
    } 

    @Override 
    public void destroyItem(View container, int position, Object object) { 
        ((ViewPager)container).removeView((View)views.get(position)); 
    } 

    @Override 
    public void finishUpdate(View container) { 

    } 

    @Override 
    public int getCount() { 
        return views.size(); 
    } 

    /**
     * The page view itself is returned as the key for this position.
     */
    @Override 
    public Object instantiateItem(View container, int position) { 
        ((ViewPager)container).addView((View)views.get(position), 0); 
        return views.get(position); 
    } 

    @Override 
    public boolean isViewFromObject(View container, Object object) { 
        return container==object; 
    } 

    @Override 
    public void restoreState(Parcelable arg0, ClassLoader arg1) { 

    } 

    /**
     * Nothing is saved or restored; the pages are rebuilt in the activity's onCreate.
     */
    @Override 
    public Parcelable saveState() { 
        return null; 
    } 

    @Override 
    public void startUpdate(View container) { 

    } 

}
