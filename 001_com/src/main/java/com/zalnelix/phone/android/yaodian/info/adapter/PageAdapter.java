/*
 * Supplies one fragment per channel to a ViewPager through FragmentStatePagerAdapter. A channel
 * with web type 1 gets a WebView page, and any other channel gets an info list page; tab titles
 * come from the channel names. The channel list is the caller's own object, and the caller reads
 * it back through getChannelList.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.info.fragment.ChannelWebFragment;
import com.zalnelix.phone.android.yaodian.info.fragment.InfoFragmentPage;

public class PageAdapter extends FragmentStatePagerAdapter {
    private ChannelList channelList;
    private FragmentManager fragmentManager;
    /**
     * Holds only the fragment most recently built by getItem. The pager may also call getItem for
     * off-screen neighbours, so this need not be the visible page.
     */
    private Fragment currentFragment;

    public PageAdapter(FragmentManager fm, ChannelList channels) {
        super(fm);
        this.channelList = channels;
        this.fragmentManager = fm;
    }

    public ChannelList getChannelList() {
        return channelList;
    }

    @Override
    public int getCount() {
        // Must match the list the caller shows in the tab strip, since titles and fragments are
        // looked up by the same positions.
        return channelList.getChannelList().size();
    }

    @Override
    public Fragment getItem(int position) {
        Channel channel = channelList.getChannelList().get(position);
        // For example, web type 1 yields ChannelWebFragment, while 0 or any other value yields
        // InfoFragmentPage.
        if (channel.getWebType() == 1) {
            currentFragment = ChannelWebFragment.newInstance(channel);
        } else {
            currentFragment = InfoFragmentPage.newInstance(channel);
        }
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelList.getChannelList().get(position).getChannelName();
    }

}
