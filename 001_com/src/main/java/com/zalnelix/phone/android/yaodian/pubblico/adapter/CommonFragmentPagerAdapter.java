/*
 * Feeds a ViewPager with pages taken by index from a fixed fragment list. Tab titles come from a
 * title list when one is given, and otherwise from a default title array.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 在这个框架结构中,Fragment 发挥了重要作用,FragmentAdapter的作用,也就是为 ViewPager 提供每个页面的视图。
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem hands back the list's own instances, and the page count comes from this list.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private String[] defaultTitles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] defaultTitles,  List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.defaultTitles = defaultTitles;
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
        // titles is used whenever it is non-null; for example, with titles null and defaultTitles
        // {"A","B"}, position 1 gives "B". The source used needs an entry for each fragment index.
        return titles != null ? titles.get(position) : defaultTitles[position];
    }
}
