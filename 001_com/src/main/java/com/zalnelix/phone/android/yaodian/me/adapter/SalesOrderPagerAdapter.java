/*
 * Supplies a ViewPager with one StoreOrderListFragment per channel map, titling each tab with the
 * map's "channel_title". As a FragmentStatePagerAdapter, it destroys pages that leave the retained
 * range and creates them again through getItem, passing each one the same channel map.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.activity.SalesOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderListFragment;

import java.util.HashMap;
import java.util.List;

public class SalesOrderPagerAdapter extends FragmentStatePagerAdapter {

    private SalesOrderListActivity mActivity;
    private List<HashMap<String, String>> channels;
    private StoreOrderListFragment currentFragment;

    public SalesOrderPagerAdapter(
            FragmentManager fm,
            List<HashMap<String, String>> articles,
            SalesOrderListActivity mActivity
    ) {
        super(fm);
        // The caller's list is kept by reference, not copied, so getCount tracks it directly.
        channels = articles;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channelInfo = channels.get(position);
        // A new fragment is built for every call; the adapter holds no cache of its own beyond the
        // superclass's saved states.
        currentFragment = StoreOrderListFragment.newInstance(channelInfo);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited POSITION_UNCHANGED keeps current pages when the pager is notified of data
        // changes.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A channel map without "channel_title" produces a null title.
        return channels.get(position).get("channel_title");
    }
}
