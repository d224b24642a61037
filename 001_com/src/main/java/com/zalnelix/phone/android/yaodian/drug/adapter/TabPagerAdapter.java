/*
 * Serves a fixed list of fragments to a ViewPager, taking each page's title from a parallel array
 * by index.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        fragments = list;
        this.titles = titles;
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
        // A position beyond the titles array falls back to the first title. With three fragments
        // but two titles, page 2 gets the title at index 0.
        try {
            return titles[position];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return titles[0];
        }
    }

}
