/*
 * Builds one article list page for each channel map, with the list size as the tab count and each
 * map's channel_title as its tab label. FragmentPagerAdapter keeps created pages in the fragment
 * manager, so getItem is called only for a position that has no fragment yet.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.me.fragment.MyArticleListFragment;

import java.util.HashMap;
import java.util.List;

public class MyArticleFragmentPageAdapter extends FragmentPagerAdapter {
	private MyArticleListFragment currentFragment;
	private List<HashMap<String, String>> channels;

	public MyArticleFragmentPageAdapter(FragmentManager fm,
			List<HashMap<String, String>> list) {
		super(fm);
		this.channels = list;
	}

	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> channel = channels.get(position);
		// currentFragment is overwritten on every call and ends up as the last page created, not
		// the one on screen.
		currentFragment = MyArticleListFragment.newInstance(channel);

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

		// Existing pages are reported unchanged, so notifyDataSetChanged does not replace them.
		return super.getItemPosition(object);
	}
}
