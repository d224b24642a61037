package com.zalnelix.phone.android.user.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

 // 填充ViewPager页面的适配器



public class UserOrderMoreActivity$MyPagerAdapter extends PagerAdapter
{

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2)
    {
        ((ViewPager)arg0).removeView((View)views.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0)
    {

    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1)
    {
        ((ViewPager)arg0).addView((View)views.get(arg1), 0);
        return views.get(arg1);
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
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {

    }

    final UserOrderMoreActivity activity;
    private int count = 0;
    public List views;

    public UserOrderMoreActivity$MyPagerAdapter(UserOrderMoreActivity orderActivity, List list)
    {
        super();
        activity = orderActivity;
        views = list;
    }
}
