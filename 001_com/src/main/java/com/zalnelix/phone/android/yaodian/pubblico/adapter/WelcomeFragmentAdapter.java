/*
 * Supplies exactly three guide pages as WelcomeFragments, each with the background at the same
 * index in pageResIds. Only the third page, at position 2, gets the start button.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalnelix.phone.android.yaodian.pubblico.fragment.WelcomeFragment;

public class WelcomeFragmentAdapter extends FragmentPagerAdapter {
	int[] pageResIds;
	protected WelcomeFragmentAdapter() {
		super(null);
	}
	@Override
	public Fragment getItem(int position) {
		//最后一页带启动按钮
		if (position == 2) {
			return WelcomeFragment.newInstance(pageResIds[position], true);
		} else {
			return WelcomeFragment.newInstance(pageResIds[position], false);
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
