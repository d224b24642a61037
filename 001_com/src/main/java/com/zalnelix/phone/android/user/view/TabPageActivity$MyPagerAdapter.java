package com.zalnelix.phone.android.user.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * TAB页适配器
 *
 */
public class TabPageActivity$MyPagerAdapter extends PagerAdapter
{
    /**
     * The same list as TabPageActivity.pageViews; pages are attached and detached here but never
     * created.
     */
    public List views;
    final TabPageActivity activity;
    /**
     * 构造
     * @param activity 要挂接的主Activity
     * @param views 要显示的所有页面
     */
    public TabPageActivity$MyPagerAdapter(TabPageActivity activity, List views)
    {
        super();
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The view stays in the list and is attached again by instantiateItem.
        container.removeView((View)object);
    }

    @Override
    public void finishUpdate(View container)
    {
       
    }

    @Override
    public int getCount()
    {
        return views.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View)views.get(position));
        // The view itself serves as the page key, which is why isViewFromObject compares identity.
        return views.get(position);
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
        
    }

    @Override
    public Parcelable saveState()
    {
        // No pager state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
        
    }
    
}
