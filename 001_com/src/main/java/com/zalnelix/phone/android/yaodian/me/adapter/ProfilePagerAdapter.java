/*
 * Supplies a ViewPager with one TicketsOrderPageFragment per channel map, titling each tab with
 * the map's "channel_title". As a FragmentStatePagerAdapter, it drops off-screen pages and calls
 * getItem again to rebuild them, so each rebuilt page is a fresh instance created from the same
 * map.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.TicketsOrderPageFragment;

import java.util.HashMap;
import java.util.List;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    private List<HashMap<String, String>> channels;
    private TicketsOrderPageFragment currentFragment;

    public ProfilePagerAdapter(FragmentManager fm, List<HashMap<String, String>> articles) {
        super(fm);
        // Stored by reference; the pager sees changes only after it is notified.
        channels = articles;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channelInfo = channels.get(position);
        currentFragment = TicketsOrderPageFragment.newInstance(channelInfo);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED from the superclass leaves existing pages in place on
        // notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Yields null when the map lacks "channel_title".
        return channels.get(position).get("channel_title");
    }
}
