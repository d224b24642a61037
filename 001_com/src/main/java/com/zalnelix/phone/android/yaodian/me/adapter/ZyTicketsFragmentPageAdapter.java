/*
 * Pages a ViewPager through ticket lists, one fragment for each channel map, with tab labels taken
 * from channel_title. As a FragmentStatePagerAdapter it may drop off-screen pages and call getItem
 * again later, rebuilding them from the same map.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.TicketsFragment;

import java.util.HashMap;
import java.util.List;

public class ZyTicketsFragmentPageAdapter extends FragmentStatePagerAdapter {
	private TicketsFragment currentFragment;
	private List<HashMap<String, String>> channels;

	public ZyTicketsFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> channelList) {
		super(fm);
		this.channels = channelList;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// The map is passed whole to the factory, so the fragment and the tab title share one
		// source.
		currentFragment = TicketsFragment.newInstance(channel);
		return currentFragment;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		HashMap<String, String> channel = channels.get(position);
		return channel.get("channel_title");
	}

	@Override
	public int getItemPosition(Object object) {
		// With the default unchanged result, data-set changes do not rebuild pages already
		// created.
		return super.getItemPosition(object);
	}

}
