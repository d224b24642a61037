/*
 * Supplies the pages of a drug detail screen. Each map in items is one tab, and its
 * "channel_title" value is the tab label. getItem uses that label to choose which drug list from
 * detail the page fragment shows.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.drug.fragment.RecommendDrugFragment;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

import java.util.HashMap;
import java.util.List;

public class DrugFragmentPageAdapter extends FragmentStatePagerAdapter {
	private List<HashMap<String, String>> items;
	private Fragment currentFragment;
	private DrugDetailData detail;

	
	@Override
	public Fragment getItem(int position) {
		HashMap<String, String> item = items.get(position);
		LogUtils.e("===" + item.get("channel_title"));
		// Only these two titles build a fragment, from detail.drugList or detail.brandedDrugsList.
		// For any other title currentFragment is not reassigned, so the fragment from the previous
		// call is returned again, or null if none has been built.
		if (item.get("channel_title").equals("相关药品")) {
			currentFragment = RecommendDrugFragment.newInstance(detail.drugList);
		}else if(item.get("channel_title").equals("品牌药品")){
			currentFragment = RecommendDrugFragment.newInstance(detail.brandedDrugsList);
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

	protected DrugFragmentPageAdapter() {
		super(null);
	}
}
