/*
 * Supplies prebuilt fragments to a ViewPager, taking the page count from the fragment list;
 * FragmentPagerAdapter keeps created fragments in the manager. Tab titles come from the string
 * list when it is given and from defaultTitles otherwise.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPage 适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * A null list here makes getPageTitle fall back to defaultTitles.
     */
    private List<String> titles;// tab名的列表
    private List<Fragment> fragments;
    private String[] defaultTitles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] defaultTitles, List<String> list) {
        super(fm);
        this.fragments = fragments;
        this.titles = list;
        this.defaultTitles = defaultTitles;

    }

    /**
     * 这个方法用来显示tab上面的名字
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Any non-null list is used even if it is shorter than the fragment list, so whichever
        // title source is chosen must cover every position.
        if (titles != null) {
            return (CharSequence) titles.get(position);
        } else {
            return (CharSequence) defaultTitles[position];
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();

    }
}
