/*
 * Supplies a ViewPager with one StoreOrderPageFragment per channel map and ties every page to the
 * StoreOrderTabFragment passed in. Each page is also told its own position. Tab titles come from
 * each map's "channel_title". As a FragmentStatePagerAdapter, it rebuilds pages through getItem
 * after they are destroyed off screen, so both setup calls run again for each rebuilt page.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderPageFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderTabFragment;

import java.util.HashMap;
import java.util.List;

public class SalesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The tab fragment shared by every page this adapter creates.
     */
    private StoreOrderTabFragment mTabFragment;
    private List<HashMap<String, String>> channels;
    private StoreOrderPageFragment currentFragment;

    public SalesPagerAdapter(FragmentManager               fm,
                             List<HashMap<String, String>> articles,
                             StoreOrderTabFragment         tabFragment) {
        super(fm);
        channels = articles;
        mTabFragment = tabFragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channelInfo = channels.get(position);
        // The fragment is created from the channel map before anything else, because the two calls
        // that follow act on this new instance.
        currentFragment = StoreOrderPageFragment.newInstance(channelInfo);
        // Binding comes before onTabPositionChanged, so the page already holds its tab fragment
        // when it learns its position, for example position 2 for the third channel.
        currentFragment.bindTabFragment(mTabFragment);
        currentFragment.onTabPositionChanged(position);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED from the superclass means existing pages are kept on
        // notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).get("channel_title");
    }
}
