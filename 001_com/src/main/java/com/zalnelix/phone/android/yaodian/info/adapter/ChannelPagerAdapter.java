/*
 * Feeds a view pager one page per channel, with the count, page fragments and titles all indexed
 * into the channel list given at construction. A channel whose web type is 1 gets a web page
 * fragment and any other gets an article list fragment; each fragment is built fresh with its
 * channel passed in.
 */
package com.zalnelix.phone.android.yaodian.info.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.info.fragment.InfoListFragment;
import com.zalnelix.phone.android.yaodian.info.fragment.InfoWebFragment;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private ChannelList channelList;

    /**
     * Last fragment built by getItem; the pager can build pages beside the visible one, so this
     * need not be the page on screen.
     */
    private Fragment currentFragment;

    public ChannelPagerAdapter(FragmentManager fm, ChannelList channelList) {
        super(fm);
        this.channelList = channelList;
    }

    public ChannelList getChannelList() {
        return channelList;
    }

	@Override
	public int getCount() {
		return channelList.getChannelList().size();
	}

	@Override
	public Fragment getItem(int position) {
        Channel channel = channelList.getChannelList().get(position);
        if (channel.getWebType() == 1) {
            currentFragment = InfoWebFragment.newInstance(channel);
        }
        else {
            currentFragment = InfoListFragment.newInstance(channel);
        }
		return currentFragment;
	}

    @Override
    public int getItemPosition(Object object) {
        // The inherited answer keeps existing pages in place when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
	public CharSequence getPageTitle(int position) {
		return channelList.getChannelList().get(position).getChannelName();
	}
	
}
