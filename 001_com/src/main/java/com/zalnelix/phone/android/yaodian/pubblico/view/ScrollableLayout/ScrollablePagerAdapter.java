/*
 * Serves the given fragments as pager pages and the matching titles as tab labels. Both lists are
 * kept by reference, and titles needs at least as many entries as fragments for getPageTitle to
 * succeed.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a ScrollableLayout with their tab titles.
 */
public class ScrollablePagerAdapter extends FragmentPagerAdapter {
    private final List<ScrollablePageFragment> fragments;
    private final List<String> titles;

    public ScrollablePagerAdapter(FragmentManager fm, List<ScrollablePageFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments list alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
