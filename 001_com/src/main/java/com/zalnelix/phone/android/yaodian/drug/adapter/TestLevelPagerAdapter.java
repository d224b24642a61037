/*
 * Supplies one TestLevelFragment per TestLevelOne entry to a ViewPager, building each from that
 * entry plus the shared drugId and storeId. It also acts as a
 * PagerSlidingTabStrip.PageIconProvider for the tab strip.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.drug.fragment.TestLevelFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.List;

public class TestLevelPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.PageIconProvider {
    /**
     * Holds the fragment made by the latest getItem call. Since the pager also creates
     * neighbouring pages, this need not be the page on screen.
     */
    private Fragment currentFragment;
    private List<TestLevelOne> testLevels;
    private String drugId;
    private String storeId;

    public TestLevelPagerAdapter(FragmentManager fm, List<TestLevelOne> testLevels,
                                 String drugId, String storeId) {
        super(fm);
        this.testLevels = testLevels;
        this.drugId = drugId;
        this.storeId = storeId;
    }

    @Override
    public int getCount() {
        return testLevels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, so getItem must not be relied on to return an
        // existing instance.
        currentFragment = TestLevelFragment.newInstance(testLevels
                .get(position), drugId, storeId);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab gets an empty title.
        return "";
    }

    @Override
    public int getPageIconResId(int position) {
        // Returns -1 for every position.
        return -1;
    }

}
