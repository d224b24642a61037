/*
 * Supplies a ViewPager with one UserArticleListFragment per channel map, titling each tab with the
 * map's "channel_title". As a FragmentPagerAdapter, it creates each page once and keeps it in the
 * fragment manager. getItem is reached only the first time a position is shown.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.UserArticleListFragment;

import java.util.HashMap;
import java.util.List;

public class ServicePagerAdapter extends FragmentPagerAdapter {

    // 频道
    private List<HashMap<String, String>> channels;
    // adapter持有fragment
    private UserArticleListFragment currentFragment;

    public ServicePagerAdapter(FragmentManager fm, List<HashMap<String, String>> articles) {
        super(fm);
        // Held by reference, so getCount and the titles follow the caller's list.
        channels = articles;
    }

    /**
     * 注意点： 1、getCount返回的大小必须与频道的个数一致。
     * 2、getItem无论如何无论传入怎样的position，都必须返回一个fragment.
     */
    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channelInfo = channels.get(position);
        // The page's content is determined entirely by the channel map handed to newInstance.
        currentFragment = UserArticleListFragment.newInstance(channelInfo);
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited POSITION_UNCHANGED leaves created pages untouched on notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when the channel map has no "channel_title" entry.
        return channels.get(position).get("channel_title");
    }
}
