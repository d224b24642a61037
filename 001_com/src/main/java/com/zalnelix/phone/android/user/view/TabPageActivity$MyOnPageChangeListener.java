package com.zalnelix.phone.android.user.view;

import android.support.v4.view.ViewPager;

/**
 * 监听改变事件类
 *
 */
public class TabPageActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{
    /**
     * Owning activity that receives all pager events, so subclasses react by overriding its tab
     * hooks.
     */
    final TabPageActivity activity;
    /**
     * 构造
     */
    public TabPageActivity$MyOnPageChangeListener(TabPageActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position)
    {
        // Selecting a page makes it the current tab and starts its activity.
        this.activity.selectTab(position);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        this.activity.onTabScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        this.activity.onTabScrollStateChanged(state);
    }
    
}
