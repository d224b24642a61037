/*
 * Turns each channel map into a goods-order list page, with the list size as the tab count and
 * channel_title as the tab label. Because it extends FragmentPagerAdapter, created pages stay in
 * the fragment manager and getItem runs once for each position.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.GoodsOrderListFragment;

import java.util.HashMap;
import java.util.List;

public class GoodOrderFragmentPageAdapter extends FragmentPagerAdapter {
	private GoodsOrderListFragment currentFragment;
	private List<HashMap<String, String>> channels;

	public GoodOrderFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> list) {
		super(fm);
		this.channels = list;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// The whole channel map goes to the fragment factory, so the fragment reads its own
		// settings from the same map as the title.
		currentFragment = GoodsOrderListFragment.newInstance(channel);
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

		// Unchanged positions mean notifyDataSetChanged adds or drops tabs but does not rebuild
		// existing pages.
		return super.getItemPosition(object);
	}
}
