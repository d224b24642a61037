/*
 * Fragment pager base whose subclasses only supply getFragment. It also records in currentFragment
 * the page the ViewPager reports as primary.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of fragments that knows which page is shown (currentFragment).
 */
public abstract class FragmentPagerAdapterExt extends FragmentPagerAdapter {

    /** The page shown now (null before the pager has shown one). */
    public Fragment currentFragment;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem with the object returned by instantiateItem, which for a
        // FragmentPagerAdapter is the Fragment, so the cast holds.
        currentFragment = (Fragment) object;
    }
}
