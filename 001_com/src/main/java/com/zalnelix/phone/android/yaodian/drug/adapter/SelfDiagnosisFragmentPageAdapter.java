/*
 * Turns each map in items into one tab page, labelled by its "channel_title" value, and passes the
 * map itself to the page fragment it creates.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.drug.fragment.SelfDiagnosisImageFragmentPage;
import com.zalnelix.phone.android.yaodian.drug.fragment.SelfDiagnosisTextFragmentPage;

import java.util.HashMap;
import java.util.List;

public class SelfDiagnosisFragmentPageAdapter extends FragmentStatePagerAdapter {
	private List<HashMap<String, String>> items;
	private Fragment currentFragment;
	
	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> item = items.get(position);
		LogUtils.e("===" + item.get("channel_title"));
		// Only the "人体图" title gets the image page. Every other title, including an unknown one,
		// gets the text page, so each position always yields a new fragment.
		if (item.get("channel_title").equals("人体图")) {
			currentFragment = SelfDiagnosisImageFragmentPage.newInstance(item);
		}else{
			currentFragment = SelfDiagnosisTextFragmentPage.newInstance(item);
		}
		return currentFragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).get("channel_title");
	}

	protected SelfDiagnosisFragmentPageAdapter() {
		super(null);
	}
}
