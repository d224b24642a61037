/*
 * Builds store-order pages from channel maps and hands each page the shared parent fragment and
 * its own tab index. Because it extends FragmentStatePagerAdapter, pages far from the current one
 * are destroyed with their state saved, and getItem can run again for the same position. Each
 * rebuilt page gets the parent and index set again.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderListByTimeFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderListByTimeFragmentPage;

import java.util.HashMap;
import java.util.List;

public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
	private StoreOrderListByTimeFragmentPage currentFragment;
	private List<HashMap<String, String>> channels;
	/**
	 * The same parent is passed to every page that getItem creates.
	 */
	private StoreOrderListByTimeFragment listFragment;

	public MyFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> channelList,
			StoreOrderListByTimeFragment listFragment) {
		super(fm);
		this.channels = channelList;
		this.listFragment = listFragment;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		currentFragment = StoreOrderListByTimeFragmentPage
				.newInstance(channel);
		// The parent link and index are set after newInstance, so they reach the page only through
		// getItem and not through the channel map.
		currentFragment.setParentFragment(listFragment);
		currentFragment.setPageIndex(position);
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

		// With every page reported unchanged, notifyDataSetChanged leaves live pages in place.
		return super.getItemPosition(object);
	}
}
