/*
 * Hosts a tabbed pager of order pages for one store, one tab per order status, and shows the
 * number of status-30 orders on the third tab. onCreateView reads the store name from the
 * arguments and the store id and type from preferences. onActivityCreated binds the views and runs
 * initData, which onResume runs again. Each initData run rebuilds the five per-tab maps in
 * pageData, creates a new pager adapter over them, restyles the tab strip, fetches the third tab's
 * count and returns the pager to the last selected tab. currentPosition is the only state carried
 * across these rebuilds.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.SalesPagerAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderTabFragment extends BaseFragment {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private SalesPagerAdapter pageAdapter;
	private List<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();
	private DisplayMetrics displayMetrics;
	private View rootView;
	private String storeId;
	private String storeName;
	private String storeType;
	private String[] tabTitles = { "", "", "", "", "" };
	/**
	 * Order status codes per tab, index-aligned with tabTitles. Index 2 holds the same status that
	 * loadOrderCount queries, which is why its count goes on that tab.
	 */
	private String[] tabOrderStatuses = { "", "20", "30", "40", "50" };
	/**
	 * Tab last selected by the user, kept across the pager rebuilds that initData performs.
	 */
	private int currentPosition =0;

	private void initData() {
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int position) {
				// Tracking the selection here lets initData restore it after setupPager resets the
				// pager to 0.
				currentPosition = position;
			}
		});

		setTitle();
		loadOrderCount();

		LogUtils.w("=====position." + currentPosition);
		// setupPager moved the pager to 0, and this line returns it to the remembered tab. For
		// example, a user on tab 3 who leaves and comes back resumes on tab 3.
		viewPager.setCurrentItem(currentPosition);
	}

	/** 获取状态为30的订单数，显示在第三个标签上 */
	private void loadOrderCount() {
		// Rereads store id and type from preferences instead of relying on the fields. The
		// response arrives after setTitle has filled pageData, so index 2 exists. The size of the
		// returned list is the count: four orders append 4 to the third tab's base title, while
		// zero leaves the title as setTitle set it. On error the titles stay unchanged.
		storeId = PrefsUtils.getString2("order_store_id");
		storeType = PrefsUtils.getString2("order_store_type");
		String url = ApiUrls.buildSignedUrl(ApiUrls.orderListUrl, storeId, storeType, "30");
		LogUtils.w("=====url: " + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				LogUtils.w("result: " + result);
				String code = JsonResponseParser.getCode(result);
				switch (code) {
					case "0":
						StoreOrderList storeOrderList = JsonResponseParser.parse(result, StoreOrderList.class);
						int unDeliveryCount = storeOrderList.getOrderList().size();
						if (unDeliveryCount != 0) {
							pageData.get(2).put("channel_title", tabTitles[2] + "" + unDeliveryCount + "");
						}
						// 刷新标签标题
						tabStrip.notifyDataSetChanged();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	private void bindViews() {
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager_list);
	}

	private void styleTabs() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.parseColor(""));
		// applyDimension converts dp and sp to pixels using displayMetrics, which setupPager
		// assigns before it calls styleTabs. The int cast truncates, so 1dp at density 1.5 gives
		// 1.5 and becomes 1px.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics));
		tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
		tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
		tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
		tabStrip.setTabBackground(0);
	}

	private void setTitle() {
		// Clearing first keeps repeated initData runs at exactly five maps, one per tab, so index
		// 2 in loadOrderCount addresses the third tab.
		pageData.clear();
		for (int i = 0; i < tabTitles.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_status", tabOrderStatuses[i]);
			map.put("channel_title", tabTitles[i]);
			map.put("store_id", storeId);
			map.put("store_name", storeName);
			map.put("store_type", storeType);
			pageData.add(map);
		}
		setupPager(pageData);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// bindViews must come before initData, which uses tabStrip and viewPager.
		bindViews();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.me_fragment_store_order_list_by_time, null);

		if (getArguments() != null) {
			storeName = getArguments().getString("store_name");
			storeId = PrefsUtils.getString2("order_store_id");
			storeType = PrefsUtils.getString2("order_store_type");
			LogUtils.w("store_info: " + storeId + "/" + storeName + "/" + storeType);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// initData runs on every resume, including the first one right after onActivityCreated, so
		// the pager and the third tab's count are rebuilt each time the fragment returns.
		initData();
	}

	private void setupPager(final List<HashMap<String, String>> pageData) {
		displayMetrics = getResources().getDisplayMetrics();

		// A new adapter over the current pageData is created on each call and replaces the
		// previous one on the pager.
		pageAdapter = new SalesPagerAdapter(getChildFragmentManager(), pageData, this);

		if (pageAdapter != null) {
			LogUtils.w("pageAdapter not null .");
			viewPager.setAdapter(pageAdapter);
		}
		viewPager.setCurrentItem(0);
		tabStrip.setViewPager(viewPager);

		styleTabs();
		tabStrip.setFadeEnabled(true);
	}

}
