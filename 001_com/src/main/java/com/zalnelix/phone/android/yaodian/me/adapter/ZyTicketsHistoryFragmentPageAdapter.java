/*
 * Builds ticket history pages, one for each channel map, using the list size for the tab count and
 * channel_title for the labels. FragmentStatePagerAdapter saves and destroys pages away from the
 * current tab, so getItem may be called again for an index it has already served.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.TicketsHistoryFragment;

import java.util.HashMap;
import java.util.List;

public class ZyTicketsHistoryFragmentPageAdapter extends
		FragmentStatePagerAdapter {
	private TicketsHistoryFragment currentFragment;
	private List<HashMap<String, String>> channels;

	public ZyTicketsHistoryFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> channelList) {
		super(fm);
		this.channels = channelList;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// currentFragment is replaced on each call and ends up as the latest page created, not the
		// visible one.
		currentFragment = TicketsHistoryFragment.newInstance(channel);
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
		// Pages count as unchanged, so notifyDataSetChanged leaves them in place and only the tab
		// count follows the list.
		return super.getItemPosition(object);
	}
}
