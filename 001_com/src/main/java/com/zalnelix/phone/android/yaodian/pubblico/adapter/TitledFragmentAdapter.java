/*
 * Feeds a fixed list of fragments and matching titles to a ViewPager through the state-saving
 * pager base class, which destroys off-screen fragments. The title list must be non-null and at
 * least as long as the fragment list.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Title:TitledFragmentAdapter<br>
 * Description:TitledFragmentAdapter<br>
 * ViewPage 适配器
 */
public class TitledFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> list) {
        super(fm);
        this.fragments = fragments;
        this.titles = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to fragments by index.
        return (CharSequence) titles.get(position);
    }
}
