/*
 * Pages quick-search entries the same way the function pager does, with each inner list becoming
 * one grid page backed by a QuickSearchAdapter. Tapping a cell records an analytics event, then
 * opens the entry's url as a VIEW intent. Failures to parse or launch are caught and printed.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeQuickSearchPagerAdapter extends PagerAdapter {

	private Context context;

	private List<List<QuickSearches>> pages;

	public HomeQuickSearchPagerAdapter(Context context, List<List<QuickSearches>> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the default POSITION_UNCHANGED, so data changes do not recreate pages that already
		// exist.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Final so the listener below indexes this page's entries; its position is the cell index
		// inside this grid.
		final List<QuickSearches> quickSearches = pages.get(position);

		View view = LayoutInflater.from(context).inflate(R.layout.home_fuction_viewpage, null);
		GridView gird_function = (GridView) view.findViewById(R.id.gird_function);
		QuickSearchAdapter QuickSearchAdapter = new QuickSearchAdapter(context, quickSearches);

		gird_function.setAdapter(QuickSearchAdapter);
		gird_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Counted before the launch, so taps that fail to open anything are still
				// recorded.
				MobclickAgent.onEvent(context, "clickhomepagezhaoyao");
				LogUtils.w("url==========" + quickSearches.get(position).url + "pos" + position);

				try {

					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(quickSearches.get(position).url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Added before returning so the pager owns it; destroyItem later removes this same view.
		container.addView(view);

		return view;
	}
}
