/*
 * Builds one store-order list page for each channel map, with the list size as the tab count and
 * channel_title as the tab label. As a FragmentStatePagerAdapter, it destroys pages far from the
 * current one after saving their state, so getItem may create a page again for a position it
 * served before.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnelix.phone.android.yaodian.me.activity.SalesOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.fragment.StoreOrderListFragment;

import java.util.HashMap;
import java.util.List;

public class SalesFragmentPageAdapter extends FragmentStatePagerAdapter {
	private StoreOrderListFragment currentFragment;
	private List<HashMap<String, String>> channels;
	/**
	 * Stored at construction and not read by any of this class's methods.
	 */
	private  SalesOrderListActivity salesActivity;

	public SalesFragmentPageAdapter(FragmentManager fm, List<HashMap<String, String>> channelList, SalesOrderListActivity salesActivity) {
		super(fm);
		this.channels = channelList;
		this.salesActivity = salesActivity;
	}
	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// Only the channel map reaches the new fragment, and currentFragment holds the last one
		// created.
		currentFragment = StoreOrderListFragment.newInstance(channel);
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
		// Pages are reported unchanged, so notifyDataSetChanged does not recreate live ones.
		return super.getItemPosition(object);
	}
}
