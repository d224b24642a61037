/*
 * Serves pages from a fixed fragment list as CommonFragmentPagerAdapter does, but through
 * FragmentStatePagerAdapter, which can destroy off-screen pages and keep their saved state. Titles
 * come only from the list.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 在这个框架结构中,Fragment 发挥了重要作用,FragmentAdapter的作用,也就是为 ViewPager 提供每个页面的视图。
 */
public class CommonFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;


    public CommonFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be non-null and hold an entry for each fragment index, since there is no
        // fallback.
        return  titles.get(position);
    }
}
