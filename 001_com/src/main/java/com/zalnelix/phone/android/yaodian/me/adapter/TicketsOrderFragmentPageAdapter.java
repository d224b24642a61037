/*
 * Creates a ticket-order list page for each channel map, with one tab for each map and labels from
 * channel_title. FragmentStatePagerAdapter destroys off-screen pages with their state saved, so
 * getItem can be called more than once for a position as the user swipes back.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.TicketsOrderListActivityPage;

import java.util.HashMap;
import java.util.List;

public class TicketsOrderFragmentPageAdapter extends
        FragmentStatePagerAdapter {
	private TicketsOrderListActivityPage currentFragment;
	private List<HashMap<String, String>> channels;

	public TicketsOrderFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> channelList) {
		super(fm);
		this.channels = channelList;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// A new page is built from the channel map on every call, and currentFragment tracks the
		// latest one only.
		currentFragment = TicketsOrderListActivityPage.newInstance(channel);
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
		// notifyDataSetChanged keeps existing pages, because the base method reports them
		// unchanged.
		return super.getItemPosition(object);
	}
}
