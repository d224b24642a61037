/*
 * Shows shortcut functions as swipeable pages, one grid per inner list in functionPages. Each page
 * inflates the shared grid layout and backs it with a HomeFunctionAdapter over that page's
 * functions. Tapping a cell opens its link as a VIEW intent and passes the whole quickSearches
 * list along as an extra. The page view itself is returned to the pager, so isViewFromObject
 * compares by identity and destroyItem removes that same object.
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
import com.zalnelix.phone.android.yaodian.store.entity.Functions;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class HomeFunctionPagerAdapter extends PagerAdapter {

	private Context context;

	private List<List<Functions>> functionPages;

	private List<QuickSearches> quickSearches;

	public HomeFunctionPagerAdapter(Context context, List<List<Functions>> functionPages, List<QuickSearches> quickSearches) {
		this.context = context;
		this.functionPages = functionPages;
		this.quickSearches = quickSearches;
	}

	@Override
	public int getCount() {
		return functionPages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
		// existing pages instead of rebuilding them.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Captured as final so the click listener reads this page's list; the listener's own
		// position parameter shadows the page index and counts cells within this page only.
		final List<Functions> functions = functionPages.get(position);

		View view = LayoutInflater.from(context).inflate(
				R.layout.home_fuction_viewpage, null);
		GridView gird_function = (GridView) view
				.findViewById(R.id.gird_function);
		HomeFunctionAdapter homeFunctionAdapter = new HomeFunctionAdapter(
				context, functions);

		gird_function.setAdapter(homeFunctionAdapter);
		gird_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				LogUtils.w("link==========" + functions.get(position).link
						+ "pos" + position);

				try {

					// The cast needs quickSearches to be a Serializable List. A bad link, a failed
					// cast or no matching activity is caught here, so the tap only prints a stack
					// trace.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(functions.get(position).link)).putExtra(
							"quickSearches", (Serializable) quickSearches));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 快捷入口点击统计
				if ("附近药店".equals(functions.get(position).name)) {

					// Recorded after the launch attempt, whether or not it succeeded, and only for
					// the cell whose name is exactly 附近药店.
					MobclickAgent.onEvent(context, "clickAroundshop");
				}
			}
		});
		container.addView(view);

		return view;
	}

}
