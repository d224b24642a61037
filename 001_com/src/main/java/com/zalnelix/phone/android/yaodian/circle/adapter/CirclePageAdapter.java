/*
 * Supplies the pager with one new fragment per title: a title equal to "主页" gets a main-page
 * fragment, and any other title gets a community-page fragment. The title list fixes both the page
 * count and each tab's label.
 */
package com.zalnelix.phone.android.yaodian.circle.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.circle.fragment.CircleCommunityPageFragment;
import com.zalnelix.phone.android.yaodian.circle.fragment.CircleMainPageFragment;

import java.util.ArrayList;
import java.util.List;

public class CirclePageAdapter extends FragmentStatePagerAdapter {
    private List<String> titles = new ArrayList<>();
    /**
     * Holds whichever fragment getItem created last and is overwritten on every call, so it tracks
     * the latest creation rather than the visible page.
     */
    private Fragment currentFragment;

    public CirclePageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if ("主页".equals(titles.get(position))) {
            currentFragment = CircleMainPageFragment.newInstance();
        } else {
            currentFragment = CircleCommunityPageFragment.newInstance();
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
