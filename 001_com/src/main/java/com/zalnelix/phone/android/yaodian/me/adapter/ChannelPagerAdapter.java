/*
 * Supplies three comment pages to a ViewPager. The fragment class is chosen by position, not by
 * the channel entry, while the tab titles still come from each entry's "channel_title". As a
 * FragmentPagerAdapter, it creates each page once and keeps it in the fragment manager.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.MyCommentPharmacistFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MyPharmacistCommentFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MyStoreCommentFragment;

import java.util.HashMap;
import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

    // 频道
    private List<HashMap<String, String>> channels;
    private Fragment currentFragment;

    public ChannelPagerAdapter(FragmentManager fm, List<HashMap<String, String>> articles) {
        super(fm);
        channels = articles;
    }

    @Override
    public int getCount() {
        // The number of pages equals the list size, but only positions 0 to 2 have a page class in
        // getItem.
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        HashMap<String, String> channelInfo = channels.get(position);

        // Position 0 is MyStoreCommentFragment, 1 is MyPharmacistCommentFragment and 2 is
        // MyCommentPharmacistFragment. The order of the channel list must match this mapping,
        // since entry n supplies the title shown over page n.
        switch (position) {
            case 0:
                currentFragment = new MyStoreCommentFragment();
                break;
            case 1:
                currentFragment = new MyPharmacistCommentFragment();
                break;
            case 2:
                currentFragment = new MyCommentPharmacistFragment();
                break;
            default:
                break;
        }

        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged is
        // called.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).get("channel_title");
    }
}
